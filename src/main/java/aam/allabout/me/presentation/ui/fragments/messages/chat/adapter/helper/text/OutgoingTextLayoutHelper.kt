/*
 * Sets top margins for a text message that may embed a post. It runs an author-name step first,
 * then the same reply, post container, text, time view and forward steps as
 * IncomingTextLayoutHelper. Only the post container rule differs between the two.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.text

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.BaseChatHolder
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R

class OutgoingTextLayoutHelper(layout: View, messageWrapper: ObjectWrapper<ChatMessage>) : BaseChatHolder(layout, messageWrapper) {

    override fun bind() {
        applyAuthorNameMargin()
        applyReplyMargin()
        applyPostContainerConstraints()
        applyTextConstraints()
        applyTimeViewConstraints()
        applyForwardMargin()
    }

    /**
     * The default is 8dp, and a quote lowers it to 6dp. Without a quote, a message that is neither
     * a reply nor selected gets 3dp. For example, a selected message with no reply and no quote
     * stays at 8dp.
     */
    private fun applyPostContainerConstraints() {
        var topMargin = 8

        if (message.hasQuoted) {
            topMargin = 6

        } else if (!message.hasReplyTo && !message.selected) {
            topMargin = 3
        }

        setMargins(R.id.postContainer, top = ResourceUtils.dpToPxInt(topMargin))
    }

    /**
     * A message without text keeps the text view's current margin. Any other message gets 6dp.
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
