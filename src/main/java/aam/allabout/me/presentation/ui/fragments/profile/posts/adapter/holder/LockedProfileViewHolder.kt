/*
 * Fills a placeholder row for a private profile with a fixed icon and the lock title and text,
 * then calls subscribeLayout. The bound item and payloads are not read.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.PrivateUserItem
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R

class LockedProfileViewHolder(itemView: View) : BaseViewHolder<PrivateUserItem>(itemView) {

    override fun bind(data: PrivateUserItem, payloads: List<String>?) {
        updateLockedState()
        subscribeLayout()
    }

    /**
     * The layout must contain iconView, titleView and subtitleView. A missing id makes
     * findViewById return null, and the call on it then fails.
     */
    private fun updateLockedState() {
        with(itemView) {
            findViewById<ImageView>(R.id.iconView).setImageResource(R.drawable.ic_no_post)
            findViewById<TextView>(R.id.titleView).text = LocaleUtils.getString(R.string.profile_lock_title)
            findViewById<TextView>(R.id.subtitleView).text = LocaleUtils.getString(R.string.profile_lock_text)
        }
    }


    override fun canResize() = true
}
