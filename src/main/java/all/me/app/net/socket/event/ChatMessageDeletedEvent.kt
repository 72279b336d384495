/*
 * Gson model for a message deletion: the removed IDs and whether deletion applies to all. Setters
 * are private, so only reflection fills them.
 */
package all.me.app.net.socket.event

import com.google.gson.annotations.SerializedName

class ChatMessageDeletedEvent {

    @SerializedName("messageIds")
    var messageIds: List<String>? = null
        private set

    @SerializedName("all")
    var deleteForAll: Boolean = false
        private set

    /**
     * Value equality over messageIds and deleteForAll. List equality compares the elements in
     * order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ChatMessageDeletedEvent) return false

        if (messageIds != other.messageIds) return false
        if (deleteForAll != other.deleteForAll) return false

        return true
    }

    override fun hashCode(): Int {
        // A null list hashes to 0. The flag then adds 1 or 0 after the 31 multiplier, which keeps
        // hashCode in line with equals.
        var result = messageIds?.hashCode() ?: 0
        result = 31 * result + if (deleteForAll) 1 else 0
        return result
    }

    override fun toString(): String {
        return "ChatMessageDeletedEvent(messageIds=$messageIds, deleteForAll=$deleteForAll)"
    }
}
