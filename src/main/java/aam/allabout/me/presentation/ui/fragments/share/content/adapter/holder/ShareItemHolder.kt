/*
 * Binds a ShareItem into a share-list row: title, an avatar that is either a loaded image or a
 * letter, an online dot, and a checkbox whose look depends on whether the item is enabled
 * (isStarred) and checked. bind redraws every part when no change keys are given, otherwise only
 * the parts named by the keys. Selection styling is applied after avatar binding because it
 * overrides the visibility that avatar binding sets. Clicks are wired in onLayoutChanged and pass
 * only for enabled items.
 */
package aam.allabout.me.presentation.ui.fragments.share.content.adapter.holder

import aam.allabout.me.R.id as ViewIds
import aam.allabout.me.util.setColorFilterIfVisible
import all.me.app.model.post.share.ShareItem
import all.me.app.ui.widgets.ForegroundImageView
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.color
import all.me.core.utils.getDimenPixels
import all.me.core.utils.firstSymbol
import android.view.View
import app.allabout.me.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class ShareItemHolder(itemView: View) : BaseViewHolder<ShareItem>(itemView) {

    /**
     * Set by bind and read by every helper and by the click filter, so bind has to run before any
     * of them.
     */
    lateinit var shareItem: ShareItem

    override fun onLayoutChanged() {
        // Nothing is wired when layoutChanges is null; inside run, this refers to layoutChanges,
        // which receives each ItemClick, while setAutoPlay resolves to the holder and flips the
        // checkbox icon at once, e.g. an unchecked item shows the active icon.
        layoutChanges?.run {
            // Clicks on enabled items toggle the selection and are forwarded to the adapter
            itemView
                .clicks()
                .filter { shareItem.isStarred() }
                .map { ItemClick(shareItem, 2000) }
                .doOnNext { setAutoPlay(!shareItem.isChecked()) }
                .subscribe(this)
        }
    }

    override fun bind(data: ShareItem, changes: List<String>?) {
        this.shareItem = data
        // Full bind: bindAvatar runs before bindSelection so the disabled styling can hide or tint
        // the views the avatar step just made visible.
        if (changes == null) {
            bindTitle()
            bindAvatar()
            bindSelection(shareItem)
            bindOnlineStatus()
        } else for (s in changes) {
            when (s) {
                "key_title" -> {
                    bindTitle()
                }
                "key_avatar" -> {
                    // Selection is reapplied because bindAvatar resets placeholder and letter
                    // visibility, which a disabled item overrides.
                    bindAvatar()
                    bindSelection(shareItem)
                }
                "key_online" -> {
                    bindOnlineStatus()
                }
                "key_selection" -> {
                    bindSelection(shareItem)
                }
            }
        }
    }

    private fun bindTitle() {
        itemView.findViewById<SafeTextView>(ViewIds.title).text = shareItem.title
    }

    private fun bindAvatar() {
        // The subtitle is used as the avatar image source; null or empty shows the uppercased
        // firstSymbol of the title instead.
        val isPlaceholderAvatar = shareItem.subtitle.isNullOrEmpty()
        itemView.findViewById<ForegroundImageView>(ViewIds.avatar).setVisible(!isPlaceholderAvatar)
        itemView.findViewById<SafeImageView>(ViewIds.avatarPlaceholder).gone()

        itemView.findViewById<SafeTextView>(ViewIds.textFirstSymbol).run {
            setVisible(isPlaceholderAvatar)
            text = shareItem.title.firstSymbol().toUpperCase()
        }

        // The image request runs only when a subtitle exists, center-cropping and then rounding
        // corners with radiusSmallest.
        if (!isPlaceholderAvatar) withRequestManager {
            load(shareItem.subtitle)
                .transform(CenterCrop(), RoundedCorners(getDimenPixels(R.dimen.radiusSmallest)))
                .placeholder(R.drawable.placeholder_profile_avatar_smallest)
                .into(itemView.findViewById<ForegroundImageView>(ViewIds.avatar))
        }
    }

    private fun bindSelection(post: ShareItem) {
        toggleState(post.isStarred(), post.isChecked())
    }

    /**
     * The enabled branch undoes what applyBlockedState set, since a recycled row may still carry
     * disabled styling.
     */
    private fun toggleState(isEnabled: Boolean, isChecked: Boolean) {
        if (isEnabled) {
            itemView.findViewById<SafeImageView>(ViewIds.avatarPlaceholder).gone()
            itemView.findViewById<SafeTextView>(ViewIds.textFirstSymbol).setVisible(shareItem.subtitle.isNullOrEmpty())
            setAutoPlay(isChecked)
        } else {
            // Disabled users, or private chats, get the blocked-user icon. All others get
            // the community icon.
            val isUserType = shareItem.isUser || shareItem.isPrivate
            applyBlockedState(isUserType)
        }
    }

    /**
     * Filters and title color are reset before the icon is picked, so a row that was disabled does
     * not stay dimmed once enabled.
     */
    private fun setAutoPlay(isSelected: Boolean) {
        itemView.findViewById<ForegroundImageView>(ViewIds.avatar).clearColorFilter()
        itemView.findViewById<SafeImageView>(ViewIds.avatarPlaceholder).clearColorFilter()
        itemView.findViewById<SafeTextView>(ViewIds.title).textColor = color(R.color.regular)

        if (isSelected) itemView.findViewById<SafeImageView>(ViewIds.checkbox).setImageResource(R.drawable.ic_share_post_active)
        else itemView.findViewById<SafeImageView>(ViewIds.checkbox).setImageResource(R.drawable.ic_share_post_default)
    }

    private fun applyBlockedState(isUserType: Boolean) {
        // Visibility is settled first because setColorFilterIfVisible below depends on it.
        itemView.findViewById<SafeImageView>(ViewIds.avatarPlaceholder).setVisible(isUserType)
        if (isUserType) {
            itemView.findViewById<SafeImageView>(ViewIds.avatarPlaceholder).imageResource = R.drawable.ic_share_user_blocked
            itemView.findViewById<SafeTextView>(ViewIds.textFirstSymbol).gone()
        } else {
            itemView.findViewById<SafeImageView>(ViewIds.avatarPlaceholder).imageResource = R.drawable.ic_share_post_community
            itemView.findViewById<SafeTextView>(ViewIds.textFirstSymbol).setVisible(shareItem.subtitle.isNullOrEmpty())
        }

        // Only visible avatar views get the primary_alpha_75 tint; the title is dimmed and the
        // checkbox shows the disabled icon.
        itemView.findViewById<ForegroundImageView>(ViewIds.avatar).setColorFilterIfVisible(color(R.color.primary_alpha_75))
        itemView.findViewById<SafeImageView>(ViewIds.avatarPlaceholder).setColorFilterIfVisible(color(R.color.primary_alpha_75))

        itemView.findViewById<SafeTextView>(ViewIds.title).textColor = color(R.color.regular_15)

        itemView.findViewById<SafeImageView>(ViewIds.checkbox).setImageResource(R.drawable.ic_share_post_disabled)
    }

    private fun bindOnlineStatus() {
        // The online dot follows isOnline on every full bind or "key_online" change.
        itemView.findViewById<SafeImageView>(ViewIds.imageOnlineStatus).setVisible(shareItem.isOnline)
    }

    companion object
}
