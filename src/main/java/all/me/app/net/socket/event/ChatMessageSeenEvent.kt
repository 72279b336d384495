/*
 * Gson model for a read receipt that lists the message IDs seen by a user. Both fields are
 * nullable and privately set.
 */
package all.me.app.net.socket.event

import com.google.gson.annotations.SerializedName

class ChatMessageSeenEvent {

    @SerializedName("messageIds")
    var messageIds: List<String>? = null
        private set

    @SerializedName("userId")
    var userId: String? = null
        private set

    /**
     * Compares by content rather than identity, so two parsed copies of one receipt are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ChatMessageSeenEvent) return false

        if (messageIds != other.messageIds) return false
        if (userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is 31 times the list hash plus the userId hash, with 0 standing in for each
        // null.
        var result = messageIds?.hashCode() ?: 0
        result = 31 * result + (userId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatMessageSeenEvent(messageIds=$messageIds, userId=$userId)"
    }
}
