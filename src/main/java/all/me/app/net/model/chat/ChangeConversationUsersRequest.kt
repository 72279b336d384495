/*
 * Wraps a list of user id strings that Gson writes under users.
 */
package all.me.app.net.model.chat

import com.google.gson.annotations.SerializedName

data class ChangeConversationUsersRequest(
    @SerializedName("users")
    private var users: List<String>
)
