/*
 * Sets the top margin of R.id.textView from the message's quote, reply and selection flags,
 * between the author-name and reply margins and the forward margin.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.textoffset

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.BaseChatHolder
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R

class FullTextOffsetHelper(
    layout: View,
    messageWrapper: ObjectWrapper<ChatMessage>
) : BaseChatHolder(layout, messageWrapper) {

    override fun bind() {
        applyAuthorNameMargin()
        applyReplyMargin()
        applyTextMargin()
        applyForwardMargin()
    }

    private fun applyTextMargin() {
        // Cases are checked in order: a quoted message gets 4 dp even when selected, a selected
        // message without a reply target gets 2, and anything else, a selected reply included,
        // gets 6.
        val margin = when {
            message.hasQuoted -> 4
            !message.hasReplyTo && message.selected -> 2
            else -> 6
        }.let { ResourceUtils.dpToPxInt(it) }
        setMargins(R.id.textView, top = margin)
    }
}
