/*
 * Gson wrapper for a batch of MessageEntity objects, compared and hashed by that list alone.
 */
package all.me.app.net.socket.event

import all.me.app.db_entity.MessageEntity
import com.google.gson.annotations.SerializedName

class ChatMessagesEvent {

    @SerializedName("messages")
    var messages: List<MessageEntity>? = null
        private set

    /**
     * The result depends on MessageEntity's own equals, because list comparison calls it for each
     * element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ChatMessagesEvent) return false

        if (messages != other.messages) return false

        return true
    }

    override fun hashCode(): Int {
        return messages?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ChatMessagesEvent(messages=$messages)"
    }

}
