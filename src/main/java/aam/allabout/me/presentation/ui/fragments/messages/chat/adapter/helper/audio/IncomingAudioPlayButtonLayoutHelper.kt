/*
 * Adjusts top margins in an audio message layout. bind calls the inherited reply, play-button and
 * forward margin steps in that order, with no author-name step.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.audio

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.BaseChatHolder
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R

class IncomingAudioPlayButtonLayoutHelper(layout: View, messageWrapper: ObjectWrapper<ChatMessage>) : BaseChatHolder(layout, messageWrapper) {

    override fun bind() {
        applyReplyMargin()
        applyPlayButtonConstraints()
        applyForwardMargin()
    }

    /**
     * The top margin is 12dp under a reply and 8dp without one, converted from dp to pixels.
     */
    private fun applyPlayButtonConstraints() = setMargins(
            R.id.playButton,
            top = ResourceUtils.dpToPxInt(if (message.hasReplyTo) 12 else 8))
}
