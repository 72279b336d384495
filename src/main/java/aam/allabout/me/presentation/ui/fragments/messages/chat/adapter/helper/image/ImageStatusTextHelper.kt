/*
 * Sets top margins for an image message layout with a caption slot. bind runs the reply, caption,
 * image container and forward steps in that order. Unlike ImageLayoutHelper, it has no author-name
 * step, and its margin choices never look at selection.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.image

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.BaseChatHolder
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R

class ImageStatusTextHelper(layout: View, messageWrapper: ObjectWrapper<ChatMessage>) : BaseChatHolder(layout, messageWrapper) {

    override fun bind() {
        applyReplyMargin()
        applyTextConstraints()
        applyImageContainerConstraints()
        applyForwardMargin()
    }

    /**
     * A message without a caption leaves the text view's margin untouched. A caption gets 4dp
     * under a quote and 6dp otherwise.
     */
    private fun applyTextConstraints() {
        if (message.text.isNullOrEmpty()) {
            return
        }

        setMargins(R.id.textView, top = ResourceUtils.dpToPxInt(
                if (message.hasQuoted) 4 else 6))
    }

    private fun applyImageContainerConstraints() {
        var topMargin = 8

        // Without a caption, a quote gives 6dp and a message that is not a reply gives 3dp. Any
        // other case, including every captioned message, gets 8dp.
        if (message.text.isNullOrEmpty()) {
            topMargin = when {
                message.hasQuoted -> 6
                !message.hasReplyTo -> 3
                else -> 8
            }
        }

        setMargins(R.id.imageContainer, top = ResourceUtils.dpToPxInt(topMargin))
    }
}
