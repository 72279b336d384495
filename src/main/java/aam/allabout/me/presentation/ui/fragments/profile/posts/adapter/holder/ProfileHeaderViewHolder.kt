/*
 * Renders a profile header row (avatar, names, verified badge, age, follow button and action
 * buttons) from the User of the last bound item. bind stores that user first, then either redraws
 * every part when there are no payloads or only the parts keyed by each payload string.
 * onLayoutChanged turns view clicks into ItemClick events pushed into layoutChanges. The click
 * filters and mappers read the user field at click time, so bind must run before any click or the
 * lateinit user throws. isActionEnabled drives both the enabled look set in updateButtons and
 * whether message and transfer clicks are emitted.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.ProfileHeaderItem
import aam.allabout.me.util.AppUtils
import all.me.app.model.stats.User
import all.me.app.model.utils.meSubscribeUser
import all.me.app.model.utils.userBlacklistMe
import all.me.app.ui.widgets.ForegroundImageView
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.core.locale.LocaleUtils2
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setPaddings
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import android.view.View
import androidx.constraintlayout.widget.Group
import app.allabout.me.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

class ProfileHeaderViewHolder(itemView: View) : BaseViewHolder<ProfileHeaderItem>(itemView) {
    /**
     * Replaced on every bind, so click handlers and update methods always see the most recently
     * bound user.
     */
    lateinit var user: User

    override fun onLayoutChanged() {
        // Returns without subscribing anything when layoutChanges is null, so no clicks are
        // reported from this holder.
        val changes = layoutChanges ?: return

        // each click is posted with the action code as the second argument
        itemView.findViewById<ForegroundImageView>(R.id.avatarView).clicks().filter { !user.isDeletedForViewer }.map { ItemClick(user, 5) }.subscribe(changes)
        // Avatar, wallet and market clicks are dropped while the user is deleted for the viewer,
        // so a blocked profile reports none of them.
        itemView.findViewById<MeButtonOld>(R.id.walletButton).clicks().filter { !user.isDeletedForViewer }.map { ItemClick(user, 8) }.subscribe(changes)
        itemView.findViewById<MeButtonOld>(R.id.marketButton).clicks().filter { !user.isDeletedForViewer }.map { ItemClick(user, 13) }.subscribe(changes)
        // The button's state is read inside map, at click time, not when the subscription is made.
        itemView.findViewById<MeFollowButton>(R.id.followButton).clicks().map { ItemClick(itemView.findViewById<MeFollowButton>(R.id.followButton).state, 100) }.subscribe(changes)
        // Message and transfer clicks pass only while isActionEnabled holds, which matches the
        // disabled icons drawn by updateButtons.
        itemView.findViewById<SafeImageView>(R.id.messageView).clicks().filter { isActionEnabled() }.map { ItemClick(user, 20) }.subscribe(changes)
        itemView.findViewById<SafeImageView>(R.id.transferView).clicks().filter { isActionEnabled() }.map { ItemClick(user, 21) }.subscribe(changes)
        // The action view reports every click, even for users deleted for the viewer.
        itemView.findViewById<SafeImageView>(R.id.actionView).clicks().map { ItemClick(user, 19) }.subscribe(changes)
    }

    override fun bind(data: ProfileHeaderItem, payloads: List<String>?) {
        user = data.user

        // A null payload list means a full rebind; otherwise each known key refreshes only its
        // views, and unknown keys are ignored.
        if (payloads == null) {
            updateAvatar()
            updateFullName()
            updateVerified()
            updateAge()
            updateFollowButton()
            updateProfileGroups()
            updateNickname()
            updateButtons()
        } else {
            payloads.forEach {
                when (it) {
                    "key_name" -> updateNickname()
                    "key_avatar" -> updateAvatar()
                    "key_full_name" -> updateFullName()
                    "key_age" -> {
                        // The full name is redrawn too because its trailing comma uses the same
                        // condition that shows or hides the age.
                        updateAge()
                        updateFullName()
                    }
                    "key_verified" -> updateVerified()
                    "key_action" -> updateFollowButton()
                    "key_is_me" -> {
                        // The own-profile flag changes both which group is visible and the result
                        // of isActionEnabled, so the buttons are redrawn as well.
                        updateProfileGroups()
                        updateButtons()
                    }
                    "key_is_active" -> updateButtons()
                }
            }
        }
    }

    private fun updateAvatar() {
        // A user deleted for the viewer gets no loaded image: the image is cleared and tinted, and
        // the blocked drawable is set as the background.
        if (user.isDeletedForViewer) {
            itemView.findViewById<ForegroundImageView>(R.id.avatarView).imageResource = 0
            itemView.findViewById<ForegroundImageView>(R.id.avatarView).setColorFilter(ResourceUtils.getColor(R.color.regular))
            itemView.findViewById<ForegroundImageView>(R.id.avatarView).backgroundResource = R.drawable.ic_blocked_with_background
        } else {
            // The image is center-cropped, then its corners are rounded, and a placeholder is
            // shown while it loads.
            withRequestManager {
                load(user.avatarLargeUrl)
                    .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(ResourceUtils.getDimenPixels(R.dimen.radiusMedium)))
                    .placeholder(R.drawable.placeholder_profile_avatar)
                    .into(itemView.findViewById<ForegroundImageView>(R.id.avatarView))
            }
        }
    }

    private fun updateFullName() {
        val fullName = if (user.isDeletedForViewer) LocaleUtils2.getLocalizedString(R.string.profile_blocked_user_title) else user.fullName.trim()

        // Example: fullName "Ann" with a non-empty website becomes "Ann, " exactly when updateAge
        // shows ageView. A deleted user never gets the comma.
        if (user.isDeletedForViewer || user.website.isNullOrEmpty()) {
            itemView.findViewById<SafeTextView>(R.id.fullNameView).text = fullName
        } else {
            itemView.findViewById<SafeTextView>(R.id.fullNameView).text = "$fullName, "
        }
    }

    private fun updateVerified() {
        itemView.findViewById<SafeImageView>(R.id.verifiedView).visibility = if (user.isVerified) View.VISIBLE else View.GONE
    }

    private fun updateAge() {
        if (user.isDeletedForViewer || user.website.isNullOrEmpty()) {
            itemView.findViewById<SafeTextView>(R.id.ageView).hide()
        } else {
            // user.website is parsed as an ISO date with optional time, and AppUtils.yearsBetween
            // measures from it to today's UTC date. A value that isn't such a date makes
            // LocalDate.parse throw.
            itemView.findViewById<SafeTextView>(R.id.ageView).text = AppUtils.formatAge(itemView.context, AppUtils.yearsBetween(LocalDate.parse(user.website, org.joda.time.format.ISODateTimeFormat.dateOptionalTimeParser()), LocalDate.now(DateTimeZone.UTC)))
            itemView.findViewById<SafeTextView>(R.id.ageView).show()
        }
    }

    private fun updateFollowButton() {
        val followButton = itemView.findViewById<MeFollowButton>(R.id.followButton)
        followButton.setUser(user)
        // Only the left and right padding are set, using the shared size from the companion
        // object.
        followButton.setPaddings(left = padding, right = padding)
    }

    private fun updateProfileGroups() {
        // Exactly one of the two groups is visible after this runs.
        if (user.isCurrentUser) {
            itemView.findViewById<Group>(R.id.myProfileGroup).show()
            itemView.findViewById<Group>(R.id.otherProfileGroup).hide()
        } else {
            itemView.findViewById<Group>(R.id.myProfileGroup).hide()
            itemView.findViewById<Group>(R.id.otherProfileGroup).show()
        }
    }

    private fun updateNickname() {
        // Example: username "ann" is shown as "@ann".
        itemView.findViewById<SafeTextView>(R.id.nameView).text = "@${user.username}"
    }

    private fun updateButtons() {
        // One isActionEnabled result sets all four icons and the wallet and market enabled state,
        // so they can't disagree.
        val actionEnabled = isActionEnabled()
        val icons = if (actionEnabled) Icons.ENABLED else Icons.DISABLED

        itemView.findViewById<SafeImageView>(R.id.messageView).background = ResourceUtils.getDrawable(icons.messageIcon)
        itemView.findViewById<SafeImageView>(R.id.transferView).background = ResourceUtils.getDrawable(icons.meIcon)
        itemView.findViewById<MeButtonOld>(R.id.walletButton).isEnabled = actionEnabled
        itemView.findViewById<MeButtonOld>(R.id.marketButton).isEnabled = actionEnabled
        // The icon goes in the right compound-drawable slot, and the other three slots are
        // cleared.
        itemView.findViewById<MeButtonOld>(R.id.walletButton).setCompoundDrawablesWithIntrinsicBounds(0, 0, icons.walletIcon, 0)
        itemView.findViewById<MeButtonOld>(R.id.marketButton).setCompoundDrawablesWithIntrinsicBounds(0, 0, icons.marketIcon, 0)
    }

    /**
     * Checks run in order. Removal by admin disables even the current user. Otherwise the current
     * user is always enabled. For others, userBlacklistMe() being true, or isSpecial without
     * meSubscribeUser(), disables actions. Everyone else is enabled.
     */
    private fun isActionEnabled(): Boolean {
        if (user.isRemovedByAdmin) {
            return false
        } else if (user.isCurrentUser) {
            return true
        } else if (user.userBlacklistMe()) {
            return false
        } else if (user.isSpecial && !user.meSubscribeUser()) {
            return false
        }

        return true
    }

    /**
     * Pairs each enabled state with its four drawable ids so updateButtons picks a whole set at
     * once.
     */
    private enum class Icons(val messageIcon: Int, val meIcon: Int, val walletIcon: Int, val marketIcon: Int) {
        ENABLED(R.drawable.ic_message_active, R.drawable.ic_me_active, R.drawable.ic_wallet_active, R.drawable.ic_market_active),
        DISABLED(R.drawable.ic_message_disabled, R.drawable.ic_me_disabled, R.drawable.ic_wallet_disabled, R.drawable.ic_market_disabled)
    }

    companion object {
        /**
         * Resolved once, when the companion object is first initialized, and shared by every
         * holder instance.
         */
        private val padding = ResourceUtils.getDimenPixelSize(R.dimen.paddingSmallest)
    }
}
