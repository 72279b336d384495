/*
 * Shows a chat date row: each bind looks up the date text view and sets it to the string carried
 * in the bound ChatDate.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder

import app.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.messages.model.ChatDate
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View

class DateViewHolder(itemView: View) : BaseViewHolder<ChatDate>(itemView) {

    override fun bind(data: ChatDate, payloads: List<String>?) {
        val dateView = itemView.findViewById<SafeTextView>(ViewIds.dateView)
        dateView.text = data.date
    }
}
