/*
 * Fills a placeholder row for a UserBlockMeItem with a fixed icon and the profile_block title and
 * text, then calls subscribeLayout. The item's fields and payloads are not read.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.UserBlockMeItem
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R

class ProfileBlockViewHolder(itemView: View) : BaseViewHolder<UserBlockMeItem>(itemView) {

    override fun bind(data: UserBlockMeItem, payloads: List<String>?) {
        updateBlockedState()
        subscribeLayout()
    }

    /**
     * Only the two string resources differ from the locked and blocked-user placeholders. The icon
     * is the same ic_no_post.
     */
    private fun updateBlockedState() {
        with(itemView) {
            findViewById<ImageView>(R.id.iconView).setImageResource(R.drawable.ic_no_post)
            findViewById<TextView>(R.id.titleView).text = LocaleUtils.getString(R.string.profile_block_title)
            findViewById<TextView>(R.id.subtitleView).text = LocaleUtils.getString(R.string.profile_block_text)
        }
    }

    override fun canResize() = true
}
