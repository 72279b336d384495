/*
 * Adds a status icon to the reply row. The base reply bind runs first and sets the wrapper. The
 * status helper is then updated, after the base bind's margin and bubble steps.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.BaseChatHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ForwardLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageStatusIconHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import android.view.View

open class StatusReplyViewHolder(itemView: View,
                                  replyHelper: ReplyLayoutBinder,
                                  timeHelper: MessageTimeBinder,
                                  selectionHelper: SelectionCheckBoxHelper,
                                  actionHelper: MessageBubbleBinder,
                                  marginHelper: BaseChatHolder,
                                  forwardHelper: ForwardLayoutBinder,
                                  messageWrapper: ObjectWrapper<ChatMessage>,
                                  private val statusHelper: MessageStatusIconHelper
) : ReplyMessageViewHolder(itemView, replyHelper, timeHelper, selectionHelper, actionHelper, marginHelper, forwardHelper, messageWrapper) {

    override fun bind(data: ChatMessage, payloads: List<String>?) {
        super.bind(data, payloads)
        // Null payloads mean a full bind, so the status is always updated. With keys, only
        // key_message_status triggers the update. For example, [key_message_selection,
        // key_message_status] rebinds selection in the base bind and then updates the status,
        // while other keys leave the status as it is.
        if (payloads == null) {
            statusHelper.update()
        } else payloads.forEach {
            when (it) {
                "key_message_status" -> statusHelper.update()
            }
        }
    }
}
