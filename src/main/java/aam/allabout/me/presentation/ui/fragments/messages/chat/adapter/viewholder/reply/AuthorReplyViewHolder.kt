/*
 * Adds an author binding on top of the base reply sequence. The base bind runs first: it fills the
 * wrapper and handles the time, reply, selection, forward, margin and bubble steps. Only after
 * that is the author helper bound.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.AuthorAvatarBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.BaseChatHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ForwardLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import android.view.View

open class AuthorReplyViewHolder(itemView: View,
                                 replyHelper: ReplyLayoutBinder,
                                 timeHelper: MessageTimeBinder,
                                 selectionHelper: SelectionCheckBoxHelper,
                                 actionHelper: MessageBubbleBinder,
                                 marginHelper: BaseChatHolder,
                                 forwardHelper: ForwardLayoutBinder,
                                 messageWrapper: ObjectWrapper<ChatMessage>,
                                 private val authorHelper: AuthorAvatarBinder
) : ReplyMessageViewHolder(itemView, replyHelper, timeHelper, selectionHelper, actionHelper, marginHelper, forwardHelper, messageWrapper) {

    override fun bind(data: ChatMessage, payloads: List<String>?) {
        super.bind(data, payloads)
        // A null payload list means a full bind, so the author is always bound. Otherwise the
        // author is rebound only for the key_message_author key. For example, [key_message_time]
        // refreshes time, margin and bubble in the base bind but leaves the author as it was.
        if (payloads == null) {
            authorHelper.bind()
        } else payloads.forEach {
            when (it) {
                "key_message_author" -> authorHelper.bind()
            }
        }
    }
}
