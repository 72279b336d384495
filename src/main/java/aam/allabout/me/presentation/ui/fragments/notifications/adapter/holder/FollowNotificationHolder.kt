/*
 * Fills one notification list row for the notification's first user: display name, a
 * gender-dependent message, avatar, follow button and verified badge. bind stores the
 * notification, then redraws either the whole row or only the parts tied to each change key it
 * receives. onLayoutChanged feeds row clicks, follow-button clicks and optional long clicks into
 * the layoutChanges sink. Row and long clicks read the stored notification when they fire, so bind
 * must run before any of them arrives.
 */
package aam.allabout.me.presentation.ui.fragments.notifications.adapter.holder

import all.me.app.model.notification.Notification
import all.me.app.model.stats.User
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.ViewClicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View
import app.allabout.me.R
import aam.allabout.me.R.id as ViewIds

class FollowNotificationHolder(itemView : View) : NotificationHolder<Notification>(itemView) {
    private lateinit var notification : Notification
    /**
     * Read only inside onLayoutChanged, so it must be set before that call; changing it afterwards
     * does not remove a long-click subscription that was already made.
     */
    private var longClickEnabled : Boolean = true

    fun setLongClickEnabled(enabled : Boolean) {
        longClickEnabled = enabled
    }

    override fun onLayoutChanged() {
        // Each click is forwarded with its payload and the action code the list listener expects
        layoutChanges?.apply {
            ViewClicks.clicks(itemView)
                .map { ItemClick(notification, 2) }
                .subscribe(this)

            val followsClicks = ViewClicks.buttonClicks(itemView.findViewById(ViewIds.followButton))
                .map { ItemClick(itemView.findViewById<MeFollowButton>(ViewIds.followButton).state, 100) }
            followsClicks.subscribe(this)

            if(longClickEnabled) {
                ViewClicks.longClicks(itemView)
                    .map { ItemClick(notification, 9) }
                    .subscribe(this)
            }
        }
    }

    override fun bind(data : Notification, changes : List<String>?) {
        notification = data

        // A null or empty list means a full bind. Otherwise only the matching keys redraw their
        // parts, and unknown keys are ignored. For example, ["key_users_avatar"] reloads just the
        // avatar and leaves the name, message, button and badge as they are.
        if(changes != null && changes.isNotEmpty()) {
            for (change in changes) {
                when(change) {
                    // A user change redraws text, button and badge but not the avatar, which has
                    // its own key.
                    KEY_USERS -> {
                        bindName()
                        bindMessage()
                        bindFollowButton()
                        bindVerifiedBadge()
                    }
                    KEY_USERS_AVATAR -> {
                        val user = getFirstUser(notification)

                        val userImageView: SafeImageView = itemView.findViewById(ViewIds.userImageView)
                        loadUserAvatar(user, userImageView)
                    }
                }
            }
        } else {
            bindName()
            bindMessage()

            val user = getFirstUser(notification)

            val userImageView: SafeImageView = itemView.findViewById(ViewIds.userImageView)
            loadUserAvatar(user, userImageView)

            bindFollowButton()
            bindVerifiedBadge()
        }
    }

    private fun bindName() {
        val nameTextView: SafeTextView = itemView.findViewById(ViewIds.nameTextView)
        nameTextView.text = getUserDisplayName(notification)
    }

    private fun bindMessage() {
        val messageView: SafeTextView = itemView.findViewById(ViewIds.message)

        // The message depends on both the notification type and the user's gender. Any type other
        // than 5 to 8 sets the text to empty, so a reused row never keeps an earlier message.
        val message: CharSequence = when (notification.type) {
            6 -> {
                getGenderString(notification, R.string.male_type_notification_suspended_users, R.string.female_type_notification_suspended_users)
            }
            5 -> {
                getGenderString(notification, R.string.male_type_notification_subscriber_users, R.string.female_type_notification_subscriber_users)
            }
            7 -> {
                getGenderString(notification, R.string.male_type_notification_approve_suspended_users, R.string.female_type_notification_approve_suspended_users)
            }
            8 -> {
                getGenderString(notification, R.string.male_type_notification_invite_magazines, R.string.female_type_notification_invite_magazines)
            }
            else -> {
                ""
            }
        }

        messageView.text = message
    }

    private fun bindFollowButton() {
        val user : User? = getFirstUser(notification)
        // With no first user, the button is hidden instead of keeping the user bound by an earlier
        // row.
        if (user != null) {
            val followButton: MeFollowButton = itemView.findViewById(ViewIds.followButton)
            followButton.setUser(user, notification.type)
        } else {
            val followButton: MeFollowButton = itemView.findViewById(ViewIds.followButton)
            followButton.hide()
        }
    }

    private fun bindVerifiedBadge() {
        val user : User? = getFirstUser(notification)
        if (user != null) {
            val verifiedImageView: SafeImageView = itemView.findViewById(ViewIds.verifiedImageView)
            // Visibility follows isVerified both ways, so a reused row drops a badge it showed
            // before.
            verifiedImageView.setVisible(user.isVerified)
        }
    }

    companion object {
        /**
         * bind compares the strings in its change list against these values.
         */
        private const val KEY_USERS = "key_users"
        private const val KEY_USERS_AVATAR = "key_users_avatar"
    }
}
