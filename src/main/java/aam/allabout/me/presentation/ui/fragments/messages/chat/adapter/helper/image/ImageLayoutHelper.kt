/*
 * Sets top margins for an image message that may carry a caption. bind runs the author-name and
 * reply steps, then the caption, image container and forward steps. The caption and container
 * steps both depend on message.text. With a caption, only the caption margin varies and the
 * container stays at 8dp. Without a caption, only the container margin varies.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.image

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.BaseChatHolder
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R

class ImageLayoutHelper(layout: View, messageWrapper: ObjectWrapper<ChatMessage>)
    : BaseChatHolder(layout, messageWrapper) {

    override fun bind() {
        applyAuthorNameMargin()
        applyReplyMargin()
        applyTextConstraints()
        applyImageContainerConstraints()
        applyForwardMargin()
    }

    /**
     * A quote gives 4dp, and a selected message without a reply gives 2dp. Anything else gets 6dp,
     * so a message that is selected and is a reply gets 6dp.
     */
    private fun applyTextConstraints() {
        if (message.text.isNullOrEmpty()) {
            return
        }

        val topMargin = when {
            message.hasQuoted -> 4
            !message.hasReplyTo && message.selected -> 2
            else -> 6
        }

        setMargins(R.id.textView, top = ResourceUtils.dpToPxInt(topMargin))
    }

    /**
     * The margin stays at 8dp whenever there is a caption. Without one, a quote gives 6dp, and a
     * message that is neither a reply nor selected gives 3dp.
     */
    private fun applyImageContainerConstraints() {
        var topMargin = 8

        if (message.text.isNullOrEmpty()) {
            topMargin = when {
                message.hasQuoted -> 6
                !message.hasReplyTo && !message.selected -> 3
                else -> 8
            }
        }

        setMargins(R.id.imageContainer, top = ResourceUtils.dpToPxInt(topMargin))
    }
}
