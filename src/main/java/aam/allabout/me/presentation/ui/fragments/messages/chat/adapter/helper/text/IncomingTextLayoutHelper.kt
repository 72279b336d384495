/*
 * Sets top margins for a text message that may embed a post. bind runs the reply step, then the
 * post container, text and time view steps, then the forward step. The text and time view steps
 * split on message.text: with text only the text view gets a margin, and without it only the time
 * view does.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.text

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.BaseChatHolder
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R

class IncomingTextLayoutHelper(layout: View, messageWrapper: ObjectWrapper<ChatMessage>) : BaseChatHolder(layout, messageWrapper) {

    override fun bind() {
        applyReplyMargin()
        applyPostContainerConstraints()
        applyTextConstraints()
        applyTimeViewConstraints()
        applyForwardMargin()
    }

    /**
     * A quote takes priority and gives 6dp. A reply without a quote gives 8dp, and a plain message
     * gets 3dp.
     */
    private fun applyPostContainerConstraints() {
        val topMargin = when {
            message.hasQuoted -> 6
            message.hasReplyTo -> 8
            else -> 3
        }

        setMargins(R.id.postContainer, top = ResourceUtils.dpToPxInt(topMargin))
    }

    /**
     * A message without text keeps the text view's current margin.
     */
    private fun applyTextConstraints() {

        if (message.text.isNullOrEmpty()) {
            return
        }

        setMargins(R.id.textView, top = ResourceUtils.dpToPxInt(6))
    }

    /**
     * Only a message with no text moves the time view, setting a 5dp top margin.
     */
    private fun applyTimeViewConstraints() {

        if (message.text.isNullOrEmpty()) {
            setMargins(R.id.timeView, top = ResourceUtils.dpToPxInt(5))
        }
    }
}
