/*
 * Gson model holding conversation IDs under the key conversations, plus an action string. Both
 * fields are private, non-null constructor values, so outside code can only construct and compare
 * it.
 */
package all.me.app.net.socket.event

import com.google.gson.annotations.SerializedName

class ChatWatchEvent(@SerializedName("conversations")
                     private
                     val conversationIds: List<String>,
                     @SerializedName("action")
                     private
                     val action: String) {

    /**
     * Equal only when the action matches and the ID lists hold the same IDs in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ChatWatchEvent) return false

        if (conversationIds != other.conversationIds) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        // Neither field can be null, so both hashes are used directly: 31 times the list hash plus
        // the action hash.
        var result = conversationIds.hashCode()
        result = 31 * result + action.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatWatchEvent(conversationIds=$conversationIds, action=$action)"
    }

}
