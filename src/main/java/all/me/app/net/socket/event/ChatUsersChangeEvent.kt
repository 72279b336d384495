/*
 * Data class listing the users in a conversation plus an event string. event has no
 * SerializedName, so Gson maps it by field name.
 */
package all.me.app.net.socket.event

import all.me.app.db_entity.UserEntity
import com.google.gson.annotations.SerializedName

data class ChatUsersChangeEvent(
        @SerializedName("conversationId")
        val conversationId: String,
        @SerializedName("users")
        val users: List<UserEntity>,
        val event: String
){
    companion object
}
