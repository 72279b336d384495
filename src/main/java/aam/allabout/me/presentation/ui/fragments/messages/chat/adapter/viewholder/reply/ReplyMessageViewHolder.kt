/*
 * Binds reply-style chat rows and supports partial rebinds driven by payload keys. A null payload
 * list rebinds every helper, while a list of keys rebinds only the matching ones. Margins and the
 * bubble release run on every bind. Subclasses call this first and then handle their own keys.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.BaseChatHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ForwardLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import all.me.app.model.chat.ChatMessage
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.utils.ObjectWrapper
import android.view.View

open class ReplyMessageViewHolder(
    itemView: View,
    private val replyHelper: ReplyLayoutBinder,
    private val timeHelper: MessageTimeBinder,
    private val selectionHelper: SelectionCheckBoxHelper,
    private val actionHelper: MessageBubbleBinder,
    private val marginHelper: BaseChatHolder,
    private val forwardHelper: ForwardLayoutBinder,
    val messageWrapper: ObjectWrapper<ChatMessage>
) : BaseViewHolder<ChatMessage>(itemView) {

    /**
     * Payload keys matched in bind. They are private, so subclasses compare their own keys as
     * string literals.
     */
    companion object {
        private const val KEY_MESSAGE_TIME = "key_message_time"
        private const val KEY_MESSAGE_REPLY = "key_message_reply"
        private const val KEY_MESSAGE_SELECTION = "key_message_selection"
        private const val KEY_MESSAGE_FORWARD = "key_message_forward"
    }

    /**
     * True unless the bound message is marked local; before any bind the wrapper holds nothing and
     * this returns true.
     */
    open fun isMessageVisible(): Boolean = messageWrapper.value?.isLocal != true

    override fun bind(data: ChatMessage, payloads: List<String>?) {
        messageWrapper.value = data
        if (payloads == null) {
            timeHelper.bind()
            replyHelper.bind()
            selectionHelper.bind()
            forwardHelper.bind()
        } else payloads.forEach {
            when (it) {
                KEY_MESSAGE_TIME -> timeHelper.bind()
                KEY_MESSAGE_REPLY -> replyHelper.bind()
                KEY_MESSAGE_FORWARD -> forwardHelper.bind()
                KEY_MESSAGE_SELECTION -> selectionHelper.bind()
            }
        }
        // Runs whatever payloads arrived, so margins and the bubble release follow every update.
        marginHelper.bind()
        actionHelper.release()
    }
}
