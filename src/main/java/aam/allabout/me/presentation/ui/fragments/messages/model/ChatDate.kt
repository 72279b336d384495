/*
 * Wraps a date string as a chat list entry whose equality and hash depend only on that string.
 */
package aam.allabout.me.presentation.ui.fragments.messages.model

import all.me.app.model.chat.ChatEntry

class ChatDate(val date: String) : ChatEntry(-100, date) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is ChatDate && date == other.date
    }

    override fun hashCode() = date.hashCode()

    override fun toString() = "ChatDate(date=$date)"
}
