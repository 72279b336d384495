/*
 * Gson-mapped pair of a user id and an action string, with value equality over both fields.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

class ChatUserAction (
        @SerializedName("userId")
        val userId: String,
        @SerializedName("action")
        val action: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ChatUserAction) return false

        return userId == other.userId && action == other.action
    }

    /**
     * Combines both hashes as 31 * userId hash + action hash; userId "a" with action "b" gives
     * 31*97+98 = 3105.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + action.hashCode()
        return result
    }


    override fun toString(): String {
        return "ChatUserAction(userId=$userId, action=$action)"
    }

}
