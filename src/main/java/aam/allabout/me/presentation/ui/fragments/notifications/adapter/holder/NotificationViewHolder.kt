/*
 * Renders one notification as a list row and reports taps on it. bind stores the notification and
 * either redraws every part (null payloads) or only the parts named by the payload keys. Each part
 * picks its content by switching on notification.type, using literal type numbers and IdRanges
 * groups. onLayoutChanged connects the row, long-press and avatar taps to the layoutChanges
 * observer, and title name links push more ItemClick values into the same observer. All of these
 * lambdas read the notification field when the tap happens, so they report whichever notification
 * was bound last.
 */
package aam.allabout.me.presentation.ui.fragments.notifications.adapter.holder

import all.me.app.model.notification.Notification
import all.me.app.model.stats.User
import all.me.app.utils.IdRanges
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.longClicks
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.MeBackgroundImageView
import all.me.core.ui.widgets.autolinklibrary.AutoLinkClickListener
import all.me.core.ui.widgets.autolinklibrary.AutoLinkMode
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import all.me.core.utils.ScreenUtils
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.allabout.me.R
import org.jetbrains.anko.imageResource

/**
 * Binds one Notification into the row's title, message, avatar, status badges and post preview,
 * choosing each part by notification.type. Click kinds are emitted as ItemClick integers through
 * layoutChanges.
 */
class NotificationViewHolder(itemView: View) : NotificationHolder<Notification>(itemView) {
    /**
     * Set only in bind. Any tap lambda or bind helper that runs before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var notification: Notification

    init {
        // Custom link mode is enabled once per holder so the regex that linkifyNames sets later
        // turns user names into clickable spans.
        itemView.findViewById<AutoLinkTextView>(R.id.title).apply {
            addAutoLinkMode(AutoLinkMode.MODE_CUSTOM)
            setSelectedStateColor(ResourceUtils.getColor(R.color.regular_80))
        }
    }

    override fun onLayoutChanged() {
        layoutChanges?.run {
            // The click kind is computed when the tap happens, from the notification bound at that
            // moment.
            clicks(itemView).map { ItemClick(notification, getMessageKind()) }.subscribe(this)
            // A long press always reports kind 9, whatever the notification type.
            longClicks(itemView).map { ItemClick(notification, 9) }.subscribe(this)
            clicks(itemView.findViewById<SafeImageView>(R.id.avatar)).map {
                val messageKind: Int = when (notification.type) {
                    // For these types the avatar tap reports the same kind as a row tap. Every
                    // other type reports 2, the same kind the first linked name in the title
                    // sends.
                    9, in IdRanges.fourthGroup, in IdRanges.fifthGroup,
                    in IdRanges.dayRange -> getMessageKind()
                    else -> 2
                }
                ItemClick(notification, messageKind)
            }.subscribe(this)
        }
    }

    /**
     * The first matching branch wins, and the range branches are tested first. A literal such as
     * 28 maps to 14 only if it lies outside firstGroup, fifthGroup and fourthGroup.
     */
    private fun getMessageKind(): Int = when (notification.type) {
        in IdRanges.firstGroup -> 0
        in IdRanges.fifthGroup -> 5
        in IdRanges.fourthGroup -> 10
        9 -> 3
        28 -> 14
        25 -> 15
        in IdRanges.secondGroup, 27, 24, 26, 23, 29 -> 13
        else -> 1
    }

    override fun bind(data: Notification, payloads: List<String>?) {
        notification = data
        // Null payloads mean a full bind. A non-null list redraws only the parts whose keys it
        // holds: unknown keys are ignored and an empty list redraws nothing.
        if (payloads == null) {
            bindTitle()
            bindMessage()
            bindAvatar()
            bindAvatarStatus()
            bindAvatarMiniStatus()
            bindPostImage()
        } else {
            payloads.forEach { payload ->
                when (payload) {
                    "key_users" -> {
                        // A change of users affects both the linked names in the title and the
                        // gendered message text.
                        bindTitle()
                        bindMessage()
                    }
                    "key_users_avatar" -> {
                        bindAvatar()
                        bindAvatarStatus()
                        bindAvatarMiniStatus()
                    }
                    "key_extra_image" -> bindPostImage()
                }
            }
        }
    }

    private fun bindTitle() {
        // Counts the users beyond the first two. For example, userCount 5 formats the counter
        // string with 3, while a userCount of 2 or less gives an empty counter.
        val counter = if (notification.userCount > 2) {
            String.format(getString(R.string.multiple_type_notification_counter_android), notification.userCount - 2)
        } else {
            ""
        }
        itemView.findViewById<AutoLinkTextView>(R.id.title).apply {
            var isLinkify = false
            // The advertising and product branches use !!, so they require adCampaign or product
            // to be present and throw if it is null.
            val title: String? = when (notification.type) {
                9 ->
                    notification.firstMagazine?.title
                in IdRanges.fifthGroup ->
                    getFormattedString(R.string.ac_title, notification.adCampaign!!.description)
                17 ->
                    getString(R.string.ad_account_disabled_title)
                18 ->
                    getString(R.string.ad_account_request_title)
                // Types 18 and 19 share the same title string.
                19 ->
                    getString(R.string.ad_account_request_title)
                // Types 29 and 26 are tested before sixthGroup, so they keep their own titles even
                // if that range contains them.
                29 ->
                    getFormattedString(R.string.shop_review_remind_title_android, notification.product!!.title)
                26 ->
                    getFormattedString(R.string.android_shop_ad_sold_title, notification.product!!.title)
                in IdRanges.sixthGroup ->
                    getFormattedString(R.string.android_shop_notif_title, notification.product!!.title)
                else -> {
                    // Only the user-name title gets links and the truncation with the counter.
                    isLinkify = true
                    linkifyNames(notification.users)
                }
            }
            // A null title, from a magazine without a title or null users, leaves the view's
            // current text unchanged.
            if (title != null) {
                // The width available to the title is the screen width minus 136dp. It is passed
                // with a two-line limit to setTruncatedText.
                val maxWidth = ScreenUtils.getWidth(context) - ResourceUtils.dpToPxInt(136)
                setLayoutIsAvailable(true)
                if (isLinkify) {
                    setTypeface(ResourceUtils.getFont(R.font.font_regular), Typeface.NORMAL)
                    setTruncatedText(title, counter, 2, maxWidth)
                } else {
                    // Clearing the movement method stops plain titles from handling link touches
                    // left over from an earlier linkified bind.
                    movementMethod = null
                    setTypeface(ResourceUtils.getFont(R.font.font_medium), Typeface.NORMAL)
                    setText(title, TextView.BufferType.NORMAL)
                }
            }
        }
    }

    /**
     * Written as an extension so it can set the regex and click listener on the title view while
     * it builds the text.
     */
    private fun AutoLinkTextView.linkifyNames(users: List<User>?): String? {
        if (users == null) return null
        val displayNames = users.map {
            getUserDisplayName(it)
        }
        // The names are joined with "|" to form a regex alternation; for example, ["Ann", "Bob"]
        // becomes "Ann|Bob".
        setCustomRegex(displayNames.joinToString(separator = "|"))
        setAutoLinkOnClickListener(object : AutoLinkClickListener {
            override fun onAutoLinkClick(mode: AutoLinkMode, s: String) {
                if (mode == AutoLinkMode.MODE_CUSTOM) {
                    // indexOf returns the first matching name. Index 0 reports kind 2 and any
                    // later name reports kind 12, the same as the avatar-tap default for the first
                    // user.
                    val index = displayNames.indexOf(s)
                    if (index >= 0 && users.getOrNull(index) != null) {
                        val messageKind = if (index == 0) {
                            2
                        } else {
                            12
                        }
                        layoutChanges?.onNext(ItemClick(notification, messageKind))
                    }
                }
            }
        })
        // joinToString uses its default ", " separator, so the title text reads "Ann, Bob".
        return displayNames.joinToString() { it }
    }

    private fun bindMessage() {
        // The formatter reads the notification field, so it must be created after bind has stored
        // the notification.
        val formatter = MessageFormatter()
        // Types 1 and 21 use identical strings. Only 2, 3, 4 and 23 pass a third string for
        // several users. Unlisted types give "", which clears text left from an earlier bind.
        val message: CharSequence = when (notification.type) {
            0 -> formatter.formatMessage(
                R.string.male_type_notification_comment_users_posts,
                R.string.female_type_notification_comment_users_posts
            )
            1 -> formatter.formatMessage(
                R.string.male_type_notification_comment_answer_posts,
                R.string.female_type_notification_comment_answer_posts
            )
            2 -> formatter.formatMessage(
                R.string.male_type_notification_comment_like_posts,
                R.string.female_type_notification_comment_like_posts,
                R.string.multiple_type_notification_comment_like_posts
            )
            3 -> formatter.formatMessage(
                R.string.male_type_notification_connect_users_posts,
                R.string.female_type_notification_connect_users_posts,
                R.string.multiple_type_notification_connect_users_posts
            )
            4 -> formatter.formatMessage(
                R.string.male_type_notification_like_users_posts,
                R.string.female_type_notification_like_users_posts,
                R.string.multiple_type_notification_like_users_posts
            )
            9 -> getString(R.string.male_type_notification_delete_magazines)
            11 -> getString(R.string.ac_approved_body)
            12 -> getString(R.string.ac_rejected_body)
            13 -> getString(R.string.ac_terminated_body)
            14 -> getString(R.string.ac_terminated_by_moderator_body)
            15 -> getString(R.string.ac_paused_body)
            16 -> getString(R.string.ac_resumed_body)
            17 -> getString(R.string.ad_account_disabled_body)
            18 -> getString(R.string.ad_account_enabled_body)
            19 -> getString(R.string.ad_account_rejected_body)
            20 -> formatter.formatMessage(
                R.string.male_type_ad_comment,
                R.string.female_type_ad_comment
            )
            21 -> formatter.formatMessage(
                R.string.male_type_notification_comment_answer_posts,
                R.string.female_type_notification_comment_answer_posts
            )
            22 ->
                formatter.formatMessage(
                    R.string.male_type_notification_comment_like_posts,
                    R.string.female_type_notification_comment_like_posts
                )
            23 -> formatter.formatMessage(
                R.string.male_type_ad_like,
                R.string.female_type_ad_like,
                R.string.multiple_type_ad_like
            )
            24 -> getString(R.string.shop_ad_rejected_body)
            25 -> formatter.formatMessage(
                R.string.male_type_ad_review,
                R.string.female_type_ad_review
            )
            26 -> getString(R.string.shop_notif_sold_body)
            27 -> getString(R.string.shop_ad_approved_body)
            28 -> getString(R.string.shop_ad_banned_body)
            29 -> getString(R.string.shop_review_remind_body)
            else -> ""
        }
        itemView.findViewById<SafeTextView>(R.id.message).text = message
    }

    private fun bindAvatar() {
        // A magazine uses its large avatar URL, while the advertising and market ranges use fixed
        // system drawables.
        when (notification.type) {
            9 -> {
                val url = notification.firstMagazine?.avatar?.large
                bindAvatarImage(url)
            }
            in IdRanges.fourthGroup, in IdRanges.fifthGroup -> {
                bindAvatarImage(color = R.drawable.ic_user_avatar_system_advertising)
            }
            in IdRanges.dayRange -> {
                bindAvatarImage(color = R.drawable.ic_user_avatar_system_market)
            }
            else -> {
                // Null users leave the avatar views as they were.
                notification.users?.run {
                    // With more than one user, the cover behind the avatar is tinted with the
                    // first user's avatar?.size value, or regular_50 when that is null.
                    if (size > 1) {
                        val color = first().avatar?.size ?: ResourceUtils.getColor(R.color.regular_50)
                        itemView.findViewById<MeBackgroundImageView>(R.id.coverBackgroundImageView)
                            .setColorAndRadius(color, ResourceUtils.getDimen(R.dimen.radiusSmaller))
                        itemView.findViewById<MeBackgroundImageView>(R.id.coverBackgroundImageView).show()
                    } else {
                        itemView.findViewById<MeBackgroundImageView>(R.id.coverBackgroundImageView).hide()
                    }
                    bindUserAvatar(getFirstUser(notification), itemView.findViewById<SafeImageView>(R.id.avatar))
                }
            }
        }
    }

    /**
     * The color parameter holds a drawable resource id. If both arguments are null, the avatar is
     * shown with whatever image it already had.
     */
    private fun bindAvatarImage(url: String? = null, @DrawableRes color: Int? = null) {
        itemView.findViewById<SafeImageView>(R.id.avatar).show()
        itemView.findViewById<MeBackgroundImageView>(R.id.coverBackgroundImageView).hide()
        url?.run { loadImage(url, itemView.findViewById<SafeImageView>(R.id.avatar)) }
        color?.run { itemView.findViewById<SafeImageView>(R.id.avatar).imageResource = this }
    }

    private fun bindUserAvatar(user: User?, view: ImageView) {
        itemView.findViewById<SafeImageView>(R.id.avatar).show()
        loadUserAvatar(user, view)
        // The color filter is cleared after loading the user avatar.
        itemView.findViewById<SafeImageView>(R.id.avatar).clearColorFilter()
    }

    private fun bindAvatarStatus() {
        // eighthGroup is tested first, so a type in both groups gets the blue check.
        val statusDrawable: Int? = when (notification.type) {
            in IdRanges.eighthGroup -> R.drawable.ico_check_blue
            in IdRanges.ninthGroup -> R.drawable.group_8_copy_2
            else -> null
        }
        if (statusDrawable != null) {
            itemView.findViewById<SafeImageView>(R.id.avatarStatus).setImageResource(statusDrawable)
            itemView.findViewById<SafeImageView>(R.id.avatarStatus).show()
        } else {
            itemView.findViewById<SafeImageView>(R.id.avatarStatus).hide()
        }
    }

    private fun bindAvatarMiniStatus() {
        val statusDrawable: Int? = when (notification.type) {
            // Literal 27 is tested before seventhGroup, so it gets the blue check.
            27 -> R.drawable.ico_check_blue
            in IdRanges.seventhGroup -> R.drawable.group_8_copy_2
            else -> null
        }
        if (statusDrawable != null) {
            itemView.findViewById<SafeImageView>(R.id.avatarMiniStatus).setImageResource(statusDrawable)
            // The mini badge shrinks the avatar through padding, and hideMiniStatus resets that
            // padding to zero.
            showMiniStatus()
        } else {
            hideMiniStatus()
        }
    }

    private fun bindPostImage() {
        val (url, isVideo) = resolvePostImage()
        if (url != null) {
            itemView.findViewById<SafeImageView>(R.id.postImageView).show()
            loadImage(
                url,
                itemView.findViewById<SafeImageView>(R.id.postImageView),
                R.drawable.post_shimmer_round_bg,
                true
            )
            // The video icon is shown only when the preview comes from a video cover or a product
            // without images.
            itemView.findViewById<SafeImageView>(R.id.postVideoIcon).setVisible(isVideo)
        } else {
            // gone removes the preview's layout space, while the icon is only hidden.
            itemView.findViewById<SafeImageView>(R.id.postImageView).gone()
            itemView.findViewById<SafeImageView>(R.id.postVideoIcon).hide()
        }
    }

    /**
     * The eighth and ninth groups are matched first, so they never show a preview even if
     * firstGroup or dayRange also holds their type.
     */
    private fun resolvePostImage(): Pair<String?, Boolean> {
        var imageUrl: String? = null
        var isVideo = false
        when (notification.type) {
            in IdRanges.eighthGroup, in IdRanges.ninthGroup -> {
                // Nothing
            }
            in IdRanges.firstGroup, 3, 4 -> {
                val post = notification.firstPost
                // Photos take precedence over videos. A null post makes both checks fail, so no
                // preview is shown.
                if (!post?.photos.isNullOrEmpty()) {
                    imageUrl = post?.photos?.firstOrNull()?.mediumUrl
                } else if (!post?.videos.isNullOrEmpty()) {
                    imageUrl = post?.videos?.firstOrNull()?.cover?.medium
                    isVideo = true
                }
            }
            in IdRanges.dayRange -> {
                with(notification.product) {
                    if (this != null) {
                        // A product with null or empty images sets the video flag but still uses
                        // product.imageUrl. If that URL is null, bindPostImage hides both views
                        // anyway.
                        if (images.isNullOrEmpty()) {
                            isVideo = true
                        }
                        imageUrl = this.imageUrl
                    }
                }
            }
        }
        return imageUrl to isVideo
    }

    private fun showMiniStatus() {
        // The avatar gets 4dp of right padding and 3dp of bottom padding to leave room for the
        // mini badge.
        itemView.findViewById<SafeImageView>(R.id.avatar).setPadding(
            0,
            0,
            ResourceUtils.dpToPxInt(4),
            ResourceUtils.dpToPxInt(3)
        )
        itemView.findViewById<SafeImageView>(R.id.avatarMiniStatus).show()
    }

    private fun hideMiniStatus() {
        itemView.findViewById<SafeImageView>(R.id.avatar).setPadding(0, 0, 0, 0)
        itemView.findViewById<SafeImageView>(R.id.avatarMiniStatus).hide()
    }

    private inner class MessageFormatter {
        @JvmOverloads
        fun formatMessage(@StringRes male: Int, @StringRes female: Int, @StringRes multiple: Int? = null): String {
            // The male, female and several-user strings are passed unchanged to getGenderString,
            // together with the currently bound notification.
            return getGenderString(notification, male, female, multiple)
        }
    }

    companion object

}
