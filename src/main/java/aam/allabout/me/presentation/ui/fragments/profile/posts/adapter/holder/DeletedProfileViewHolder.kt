/*
 * Fills a placeholder row for a deleted profile with a fixed icon, title and subtitle, then calls
 * subscribeLayout. The bound item and payloads are not read.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.DeletedProfileItem
import aam.allabout.me.util.setTextWithEmailHandler
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R

class DeletedProfileViewHolder(itemView: View): BaseViewHolder<DeletedProfileItem>(itemView) {

    override fun bind(data: DeletedProfileItem, payloads: List<String>?) {
        updateDeletedState()
        subscribeLayout()
    }

    private fun updateDeletedState() {
        with(itemView) {
            findViewById<ImageView>(R.id.iconView).setImageResource(R.drawable.ic_no_post)
            findViewById<TextView>(R.id.titleView).text = LocaleUtils.getString(R.string.profile_permanently_blocked_user_title)
            // The subtitle is set through setTextWithEmailHandler rather than plain text. The
            // subtitleView in this layout must therefore be an AutoLinkTextView, unlike the
            // TextView subtitles the other placeholder holders look up.
            findViewById<AutoLinkTextView>(R.id.subtitleView)
                .setTextWithEmailHandler(LocaleUtils.getString(R.string.profile_deleted_profile_description))
        }
    }

    override fun canResize() = true
}
