/*
 * Gson model for a delivery receipt: which message IDs reached which user. Both fields are
 * nullable and privately set.
 */
package all.me.app.net.socket.event

import com.google.gson.annotations.SerializedName

class ChatMessageDeliveredEvent {

    @SerializedName("messageIds")
    var messageIds: List<String>? = null
        private set

    @SerializedName("userId")
    var userId: String? = null
        private set

    /**
     * Two events are equal when the ID list and userId both match, and two nulls count as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ChatMessageDeliveredEvent) return false

        if (messageIds != other.messageIds) return false
        if (userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0, so an event with neither field set hashes to 31 * 0 + 0 = 0.
        var result = messageIds?.hashCode() ?: 0
        result = 31 * result + (userId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatMessageDeliveredEvent(messageIds=$messageIds, userId=$userId)"
    }
}
