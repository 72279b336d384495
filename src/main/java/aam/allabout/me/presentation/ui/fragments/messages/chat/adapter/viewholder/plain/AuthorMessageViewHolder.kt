/*
 * Binds a plain chat message row that also shows its author. The message is placed in the shared
 * wrapper, then the author, time, selection and margin helpers run and the bubble helper is
 * released. Payloads are ignored, so every bind, partial or not, repeats all of these steps.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.plain

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.AuthorAvatarBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.BaseChatHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import all.me.app.model.chat.ChatMessage
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.utils.ObjectWrapper
import android.view.View

class AuthorMessageViewHolder(
    itemView: View,
    private val authorHelper: AuthorAvatarBinder,
    private val timeHelper: MessageTimeBinder,
    private val marginHelper: BaseChatHolder,
    private val selectionHelper: SelectionCheckBoxHelper,
    private val actionHelper: MessageBubbleBinder,
    private val messageWrapper: ObjectWrapper<ChatMessage>
) : BaseViewHolder<ChatMessage>(itemView) {

    override fun bind(data: ChatMessage, payloads: List<String>?) {
        // Set before any helper runs, so helpers that read the wrapper see the message now being
        // bound.
        messageWrapper.value = data
        authorHelper.bind()
        timeHelper.bind()
        selectionHelper.bind()
        marginHelper.bind()
        actionHelper.release()
    }

}
