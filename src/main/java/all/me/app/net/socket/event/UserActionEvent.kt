/*
 * Gson model pairing a userId with a conversationId. Both are private, non-null constructor
 * values, so outside code only builds and compares it.
 */
package all.me.app.net.socket.event

import com.google.gson.annotations.SerializedName

class UserActionEvent(@SerializedName("userId")
                      private
                      val userId: String,
                      @SerializedName("conversationId")
                      private
                      val conversationId: String) {

    /**
     * Value equality on the two IDs, so two events built from the same pair are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is UserActionEvent) return false

        if (userId != other.userId) return false
        if (conversationId != other.conversationId) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: IDs whose hashes are 2 and 5 give 31 * 2 + 5 = 67.
        var result = userId.hashCode()
        result = 31 * result + conversationId.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserActionEvent(userId=$userId, conversationId=$conversationId)"
    }
}
