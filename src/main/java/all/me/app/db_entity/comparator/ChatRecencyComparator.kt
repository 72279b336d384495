/*
 * Orders chats by the dateCreated of their last message, newest first; a null chat or a missing
 * meta or lastMsg counts as 0, so such chats sort last.
 */
package all.me.app.db_entity.comparator

import all.me.app.db_entity.ChatEntity

object ChatRecencyComparator : kotlin.Comparator<ChatEntity?> {

    // Newest last message first
    override fun compare(o1: ChatEntity?, o2: ChatEntity?): Int {
        val o1Date = getLastMessageDate(o2)
        val o2Date = getLastMessageDate(o1)

        return when {
            o1Date < o2Date -> -1
            o1Date == o2Date -> 0
            else -> 1
        }
    }

    private fun getLastMessageDate(chatEntity: ChatEntity?): Long {
        return chatEntity?.meta?.lastMsg?.dateCreated ?: 0
    }
}
