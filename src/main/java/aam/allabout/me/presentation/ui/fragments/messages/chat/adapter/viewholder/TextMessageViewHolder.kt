/*
 * Shows a system-style message row: each bind replaces the message view's text with whatever
 * ChatMessageFormatter.buildSystemMessage produces from the bound message.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder

import app.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter
import all.me.app.model.chat.ChatMessage
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import android.view.View

class TextMessageViewHolder(itemView: View) : BaseViewHolder<ChatMessage>(itemView) {

    override fun bind(data: ChatMessage, payloads: List<String>?) {
        val textView = itemView.findViewById<AutoLinkTextView>(ViewIds.messageView)
        textView.text = ChatMessageFormatter.buildSystemMessage(data)
    }
}
