/*
 * Data class for a user action within a conversation. action and isStartEvent have no
 * SerializedName, so Gson maps them by field name.
 */
package all.me.app.net.socket.event

import com.google.gson.annotations.SerializedName

data class ChatUserActionEvent(
    @SerializedName("conversationId")
    val conversationId: String,
    @SerializedName("userId")
    val userId: String,
    val action: String,
    val isStartEvent: Boolean){

    companion object
}
