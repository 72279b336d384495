/*
 * Adjusts top margins in an audio message layout for the current message. bind calls the inherited
 * author-name, reply, play-button and forward margin steps in that order on the shared layout.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.audio

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.BaseChatHolder
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R

class AudioPlayButtonLayoutHelper(layout: View, messageWrapper: ObjectWrapper<ChatMessage>) : BaseChatHolder(layout, messageWrapper) {

    override fun bind() {
        applyAuthorNameMargin()
        applyReplyMargin()
        applyPlayButtonConstraints()
        applyForwardMargin()
    }

    /**
     * The play button gets a 12dp top margin when the message replies to another and 8dp
     * otherwise. dpToPxInt converts that value to pixels.
     */
    private fun applyPlayButtonConstraints() = setMargins(
            R.id.playButton,
            top = ResourceUtils.dpToPxInt(if (message.hasReplyTo) 12 else 8))
}
