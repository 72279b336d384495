/*
 * Binds a text-only chat item on top of the reply layout bound by AuthorReplyViewHolder. The
 * constructor passes the shared helpers to the base class, including the avatar binder and a
 * FullTextOffsetHelper as the margin helper, and keeps only the link text binder for itself. Each
 * bind call runs the base bind, then rebinds the text on a full bind or when the payload asks for
 * it.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.text

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.AuthorAvatarBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ForwardLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageLinkTextHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.textoffset.FullTextOffsetHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.AuthorReplyViewHolder
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import android.view.View

class AuthorTextHolder(
        itemView: View,
        replyHelper: ReplyLayoutBinder,
        timeHelper: MessageTimeBinder,
        selectionHelper: SelectionCheckBoxHelper,
        authorHelper: AuthorAvatarBinder,
        actionHelper: MessageBubbleBinder,
        marginHelper: FullTextOffsetHelper,
        forwardHelper: ForwardLayoutBinder,
        messageWrapper: ObjectWrapper<ChatMessage>,
        private val textHelper: MessageLinkTextHelper)
    : AuthorReplyViewHolder(itemView, replyHelper, timeHelper, selectionHelper, actionHelper, marginHelper, forwardHelper, messageWrapper, authorHelper) {

    /**
     * With null payloads the text is always rebound. With a list, it is rebound once for each
     * "key_message_text" entry, and other keys, or an empty list, leave it untouched here.
     */
    override fun bind(data: ChatMessage, payloads: List<String>?) {
        // The base bind gets the same payloads and runs before the text binder.
        super.bind(data, payloads)
        if (payloads == null) {
            textHelper.bind()
        } else {
            payloads.forEach {
                when (it) {
                    "key_message_text" -> textHelper.bind()
                }
            }
        }
    }
}
