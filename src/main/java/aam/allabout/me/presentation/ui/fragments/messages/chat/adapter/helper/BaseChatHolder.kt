/*
 * Adjusts the top margins of the reply, author-name and forward sections in a chat message layout,
 * depending on flags of the message held in a shared wrapper. Subclasses implement bind and call
 * these helpers.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper

import all.me.app.model.chat.ChatMessage
import all.me.core.ui.extensions.setMargins
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.dpToPxInt
import android.view.View
import app.allabout.me.R

abstract class BaseChatHolder(private val layout: View, private val messageWrapper: ObjectWrapper<ChatMessage>) {

    /**
     * The wrapper is read on every access, so the holder follows reassignments of it. It throws if
     * the wrapper is empty.
     */
    protected val message: ChatMessage
        get() = messageWrapper.value!!

    protected fun applyReplyMargin() {
        if (!message.hasReplyTo) return
        setMargins(R.id.replyContainer, top = dpToPxInt(8))
    }

    protected fun applyAuthorNameMargin() {
        if (!message.selected) return
        setMargins(R.id.authorNameView, top = dpToPxInt(8))
    }

    protected fun applyForwardMargin() {
        if (message.quoted == null) return
        setMargins(R.id.forwardContainer, top =  if (message.selected) dpToPxInt(2) else dpToPxInt(6))
    }

    /**
     * A view id not found in the layout is skipped.
     */
    fun setMargins(viewId: Int, left: Int = -1, top: Int = -1, right: Int = -1, bottom: Int = -1) {
        (layout.findViewById<View>(viewId) as? View)?.apply {
            this.setMargins(left, top, right, bottom)
        }
    }

    abstract fun bind()
}
