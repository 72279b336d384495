/*
 * Holder for chat messages that shows nothing from the data, since bind leaves the inflated view
 * exactly as laid out.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder

import all.me.app.model.chat.ChatMessage
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.View

class EmptyMessageViewHolder(itemView: View) : BaseViewHolder<ChatMessage>(itemView) {

    override fun bind(data: ChatMessage, payloads: List<String>?) {
    }
}
