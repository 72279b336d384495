/*
 * Holds a user's online status change, mapped by Gson: a user id, conversation ids and a status
 * string.
 */
package all.me.app.net.socket.event

import com.google.gson.annotations.SerializedName

data class UserOnlineStatusChangeEvent(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("conversations")
    val conversations: List<String>, val status: String
) {
    companion object
}
