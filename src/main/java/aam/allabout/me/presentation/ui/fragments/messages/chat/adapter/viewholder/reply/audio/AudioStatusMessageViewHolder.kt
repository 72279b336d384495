/*
 * Binds an outgoing voice message with a status icon, on top of StatusReplyViewHolder, and ties
 * the VoiceMessageBinder to the holder's lifetime. bind runs the base class first. It then
 * attaches the binder on a full bind or on the "key_message_audio" payload. dispose detaches the
 * binder after the base cleanup. isMessageVisible also returns false while scrubbing is in
 * progress.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.audio

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ForwardLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageStatusIconHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.VoiceMessageBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.audio.AudioPlayButtonLayoutHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.StatusReplyViewHolder

import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper

import android.view.View

/**
 * statusHelper is passed last to the base constructor, and marginHelper here is an
 * AudioPlayButtonLayoutHelper; only audioHelper is kept as a property.
 */
class AudioStatusMessageViewHolder(
    itemView: View,
    replyHelper: ReplyLayoutBinder,
    timeHelper: MessageTimeBinder,
    selectionHelper: SelectionCheckBoxHelper,
    statusHelper: MessageStatusIconHelper,
    actionHelper: MessageBubbleBinder,
    marginHelper: AudioPlayButtonLayoutHelper,
    forwardHelper: ForwardLayoutBinder,
    messageWrapper: ObjectWrapper<ChatMessage>,
    private val audioHelper: VoiceMessageBinder
) : StatusReplyViewHolder(
    itemView,
    replyHelper,
    timeHelper,
    selectionHelper,
    actionHelper,
    marginHelper,
    forwardHelper,
    messageWrapper,
    statusHelper
) {
    // A null payload list rebinds everything; otherwise only the named parts are rebound.
    override fun bind(data: ChatMessage, payloads: List<String>?) {
        // The base bind, with the same payloads, runs before the audio binder is touched.
        super.bind(data, payloads)
        // A null payload list attaches the audio binder. An empty list attaches nothing.
        if (payloads == null) {
            audioHelper.attach()
        } else {
            // Keys are checked in order; only "key_message_audio" calls attach, so
            // ["key_message_audio"] re-attaches once and other keys do nothing.
            payloads.forEach {
                when (it) {
                    "key_message_audio" -> audioHelper.attach()
                }
            }
        }
    }

    /**
     * The base class cleans up first, then the binder attached in bind is detached.
     */
    override fun dispose() {
        super.dispose()
        audioHelper.detach()
    }

    /**
     * Scrubbing alone makes this false, even when the base class reports the message as visible.
     */
    override fun isMessageVisible(): Boolean {
        return super.isMessageVisible() && !audioHelper.isScrubbing
    }

}
