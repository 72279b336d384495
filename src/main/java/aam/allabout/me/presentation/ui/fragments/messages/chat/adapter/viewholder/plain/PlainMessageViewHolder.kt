/*
 * Binds a plain chat message row without an author. The wrapper gets the message, then the time,
 * selection and margin helpers run and the bubble helper is released. Payloads are ignored, so
 * each bind repeats the full sequence.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.plain

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.BaseChatHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import all.me.app.model.chat.ChatMessage
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.utils.ObjectWrapper
import android.view.View

class PlainMessageViewHolder(
    itemView: View,
    private val timeHelper: MessageTimeBinder,
    private val marginHelper: BaseChatHolder,
    private val selectionHelper: SelectionCheckBoxHelper,
    private val actionHelper: MessageBubbleBinder,
    private val messageWrapper: ObjectWrapper<ChatMessage>
) : BaseViewHolder<ChatMessage>(itemView) {

    override fun bind(data: ChatMessage, payloads: List<String>?) {
        // Must come first so the helpers below see this message.
        messageWrapper.value = data
        timeHelper.bind()
        selectionHelper.bind()
        marginHelper.bind()
        actionHelper.release()
    }

}
