/*
 * Fills the blocked-user placeholder row with an icon, a title and a subtitle. The texts depend on
 * whether an admin removed the user, and subscribeLayout is called after them.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.BlockedUserItem
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R

/**
 * Shows the blocked-user placeholder. Only isRemovedByAdmin (permanently blocked) of the bound user is read;
 * payloads are ignored.
 */
class BlockedUserViewHolder(itemView: View) : BaseViewHolder<BlockedUserItem>(itemView) {

    override fun bind(data: BlockedUserItem, payloads: List<String>?) {
        setAutoPlay(data.user.isRemovedByAdmin)
        subscribeLayout()
    }

    private fun setAutoPlay(isBlockedPermanently: Boolean) {
        // true picks the permanently-blocked title and description, and false picks the ordinary
        // blocked pair. The Pair is destructured into the two texts.
        val (title, subtitle) = if (isBlockedPermanently) {
            LocaleUtils.getString(R.string.profile_permanently_blocked_user_title) to
                    LocaleUtils.getString(R.string.profile_permanently_blocked_user_description)
        } else {
            LocaleUtils.getString(R.string.profile_blocked_user_title) to
                    LocaleUtils.getString(R.string.profile_blocked_user_description)
        }
        // The icon is the same in both cases, so only the two strings differ between the permanent
        // and ordinary states.
        with(itemView) {
            findViewById<ImageView>(R.id.iconView).setImageResource(R.drawable.ic_no_post)
            findViewById<TextView>(R.id.titleView).text = title
            findViewById<TextView>(R.id.subtitleView).text = subtitle
        }
    }

    override fun canResize() = true
}
