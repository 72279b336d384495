/*
 * Decides which parts of a conversation row need rebinding when the base diff compares two list
 * entries. When both entries are Conversation objects, it collects string keys for the compared
 * fields into a list that becomes the change payload. One of those keys, "key_message_selection",
 * is the same one ConversationsListAdapter sends for selection changes. Any other pair of entries
 * gets null.
 */
package aam.allabout.me.presentation.ui.fragments.messages.conversations.adapter

import all.me.app.model.chat.Conversation
import all.me.app.model.utils.isOnline
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class ConversationDiffCallback(oldData: List<Entity>, newData: List<Entity>) : DiffCallback<Entity>(oldData, newData) {

    override fun computePayload(old: Entity, newItem: Entity): Any? {
        if (old is Conversation && newItem is Conversation) {
            val payload = mutableListOf<String>()
            addPayloadIfChanged(old.subtitle, newItem.subtitle, "key_photo", payload)
            addPayloadIfChanged(old.title, newItem.title, "key_name", payload)
            // This overload also receives both messages' authors as inputs to the last-message
            // check.
            addPayloadIfChanged(
                    old.lastMessage,
                    newItem.lastMessage,
                    old.lastMessage?.author,
                    newItem.lastMessage?.author,
                    "key_last_message",
                    payload
            )
            addPayloadIfChanged(old.displayDate, newItem.displayDate, "key_date", payload)
            addPayloadIfChanged(old.unreadCount, newItem.unreadCount, "key_unread_count", payload)
            addPayloadIfChanged(old.isStarred(), newItem.isStarred(), "key_message_selection", payload)
            addPayloadIfChanged(old.actions, newItem.actions, "key_action_change", payload)
            addPayloadIfChanged(old.isOnline(), newItem.isOnline(), "key_online_status", payload)
            return payload
        }
        return null
    }
}
