/*
 * Picks a delivery-status drawable for the wrapped message and shows it in an image view. Each
 * update call works the icon out again from the message's current state. Subclasses can swap the
 * four status drawables by overriding the protected getters.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper

import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import android.widget.ImageView
import app.allabout.me.R

open class MessageStatusIconHelper(private val statusView:ImageView,
                                   private val messageWrapper: ObjectWrapper<ChatMessage>){
    protected open fun getReadIcon() = R.drawable.ic_chat_read
    protected open fun getInProgressIcon() = R.drawable.ic_chat_inprogress
    protected open fun getUnreadIcon() = R.drawable.ic_chat_unread
    protected open fun getLoadIcon() = R.drawable.ic_chat_load

    fun update(){
        statusView.setImageResource(resolveIcon())
    }

    private fun resolveIcon(): Int {
        // A null message, or one whose type isThreeStatus accepts, gets the error icon. Any other
        // message gets one of the four getter icons, as chosen by getStatusImageRes.
        return messageWrapper.value?.let {
            if(!ChatMessageFormatter.isThreeStatus(it.type))
                ChatMessageFormatter.getStatusImageRes(it, getReadIcon(), getInProgressIcon(), getUnreadIcon(), getLoadIcon())
            else R.drawable.ic_chat_error
        } ?: R.drawable.ic_chat_error
    }
}
