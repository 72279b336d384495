/*
 * Binds a chat item that carries both link-aware text and a post, on top of the reply layout bound
 * by StatusReplyViewHolder. The constructor passes the shared helpers to the base class, including
 * the status icon helper and an IncomingTextLayoutHelper as the margin helper, and keeps only the
 * text and post binders for itself. Each bind call runs the base bind first, then refreshes the
 * text and the post, either both at once or one by one as named by payload keys.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.posttext

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ForwardLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageLinkTextHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageStatusIconHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.PostMessageBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.text.IncomingTextLayoutHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.StatusReplyViewHolder
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import android.view.View

class StatusPostTextHolder(itemView: View,
                           replyHelper: ReplyLayoutBinder,
                           timeHelper: MessageTimeBinder,
                           selectionHelper: SelectionCheckBoxHelper,
                           statusHelper: MessageStatusIconHelper,
                           actionHelper: MessageBubbleBinder,
                           marginHelper: IncomingTextLayoutHelper,
                           forwardHelper: ForwardLayoutBinder,
                           messageWrapper: ObjectWrapper<ChatMessage>,
                           private val postHelper: PostMessageBinder,
                           private val textHelper: MessageLinkTextHelper)
    : StatusReplyViewHolder(itemView, replyHelper, timeHelper, selectionHelper, actionHelper, marginHelper, forwardHelper, messageWrapper, statusHelper) {

    /**
     * A null payload list means a full bind, so both the text and the post are rebound. With a
     * list, only "key_message_text" and "key_message_post" have any effect here, and other keys
     * are passed over silently.
     */
    override fun bind(data: ChatMessage, payloads: List<String>?) {
        // The base bind gets the same payloads and finishes before the text or post binder runs.
        super.bind(data, payloads)
        if (payloads == null) {
            textHelper.bind()
            postHelper.bind()
        } else {
            // Keys are handled in list order, and a duplicate key rebinds its part again, so
            // ["key_message_text", "key_message_text"] binds the text twice. An empty list rebinds
            // nothing in this method.
            payloads.forEach {
                when (it) {
                    "key_message_text" -> textHelper.bind()
                    "key_message_post" -> postHelper.bind()
                }
            }
        }
    }
}
