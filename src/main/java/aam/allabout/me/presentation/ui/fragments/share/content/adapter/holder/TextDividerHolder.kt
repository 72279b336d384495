/*
 * Shows a section heading chosen by the divider's type. On a full bind it sets the title. On a
 * partial bind it updates the title only when the "key_divider_title" payload from
 * ShareDiffCallback is present.
 */
package aam.allabout.me.presentation.ui.fragments.share.content.adapter.holder

import all.me.app.model.post.share.ShareItemTextDivider
import all.me.app.model.post.share.ShareItemTextDividerTypes
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View
import app.allabout.me.R

class TextDividerHolder(itemView: View) : BaseViewHolder<ShareItemTextDivider>(itemView) {

    companion object {
    }

    override fun bind(data: ShareItemTextDivider, payloads: List<String>?) {
        // This is stored first because bindTitle reads it. Calling bindTitle before any bind would
        // throw, since the lateinit is not yet set.
        shareItemTextDivider = data
        // A null list means a full bind. Otherwise only "key_divider_title" triggers a title
        // update, and all other keys are ignored.
        if (payloads == null) {
            bindTitle()
        } else {
            payloads.forEach {
                when (it) {
                    "key_divider_title" -> bindTitle()
                }
            }
        }
    }

    lateinit var shareItemTextDivider: ShareItemTextDivider

    private fun bindTitle() {
        itemView.findViewById<SafeTextView>(R.id.textTitle).text =
                when (shareItemTextDivider.type) {
                    // Every type other than PEOPLE shows the recent-chats heading.
                    ShareItemTextDividerTypes.PEOPLE -> LocaleUtils.getString(R.string.share_search_people)
                    else -> LocaleUtils.getString(R.string.share_search_recent_chats)
                }

    }
}
