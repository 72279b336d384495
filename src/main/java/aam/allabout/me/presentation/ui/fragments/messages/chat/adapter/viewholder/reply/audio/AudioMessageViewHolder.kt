/*
 * Binds an incoming voice message on top of AuthorReplyViewHolder and ties the VoiceMessageBinder
 * to the holder's lifetime. bind calls attach on a full bind or on the "key_message_audio"
 * payload. dispose calls detach after the base cleanup. While the binder reports scrubbing,
 * isMessageVisible returns false, whatever the base class says.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.audio

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.AuthorAvatarBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ForwardLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.VoiceMessageBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.audio.IncomingAudioPlayButtonLayoutHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.AuthorReplyViewHolder

import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper

import android.view.View

/**
 * marginHelper here is an IncomingAudioPlayButtonLayoutHelper and is forwarded to the base class;
 * only audioHelper is kept.
 */
class AudioMessageViewHolder(
    itemView: View,
    replyHelper: ReplyLayoutBinder,
    timeHelper: MessageTimeBinder,
    selectionHelper: SelectionCheckBoxHelper,
    authorHelper: AuthorAvatarBinder,
    actionHelper: MessageBubbleBinder,
    marginHelper: IncomingAudioPlayButtonLayoutHelper,
    forwardHelper: ForwardLayoutBinder,
    messageWrapper: ObjectWrapper<ChatMessage>,
    private val audioHelper: VoiceMessageBinder
) : AuthorReplyViewHolder(
    itemView,
    replyHelper,
    timeHelper,
    selectionHelper,
    actionHelper,
    marginHelper,
    forwardHelper,
    messageWrapper,
    authorHelper
) {

    // A null payload list rebinds everything; otherwise only the named parts are rebound.
    override fun bind(data: ChatMessage, payloads: List<String>?) {
        // The base bind always runs before the audio binder is attached.
        super.bind(data, payloads)
        // Null means a full bind and attaches the audio binder. An empty list attaches nothing.
        if (payloads == null) {
            audioHelper.attach()
        } else {
            // Only "key_message_audio" re-attaches the binder, and other keys are ignored. A
            // repeated key calls attach more than once.
            payloads.forEach {
                when (it) {
                    "key_message_audio" -> audioHelper.attach()
                }
            }
        }
    }

    /**
     * The base cleanup runs first, then the audio binder is detached; each attach in bind is
     * paired with this detach.
     */
    override fun dispose() {
        super.dispose()
        audioHelper.detach()
    }

    /**
     * Both conditions must hold, so scrubbing alone makes this false.
     */
    override fun isMessageVisible(): Boolean {
        return super.isMessageVisible() && !audioHelper.isScrubbing
    }

}
