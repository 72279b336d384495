/*
 * Maps a chat message to a drawable resource id for its status. The four drawable parameters
 * default to the chat read, in-progress, unread and load resources.
 */
package aam.allabout.me.presentation.ui.fragments.messages.utils

import all.me.app.model.chat.ChatMessage
import app.allabout.me.R

interface StatusImageResolver {
    fun getStatusImageRes(
        chatMessage: ChatMessage,
        drawableRead: Int = R.drawable.ic_chat_read,
        drawableInProgress: Int = R.drawable.ic_chat_inprogress,
        drawableUnread: Int = R.drawable.ic_chat_unread,
        drawableLoad: Int = R.drawable.ic_chat_load
    ): Int
}
