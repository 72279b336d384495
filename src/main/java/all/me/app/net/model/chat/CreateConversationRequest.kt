/*
 * Request body holding a type string, a nullable avatar id and title, and a mutable list of user
 * ids, each marked @Expose for Gson. Its JSON keys are type, avatar, title and users, and it
 * implements java.io.Serializable.
 */
package all.me.app.net.model.chat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CreateConversationRequest(
    @Expose
    @SerializedName("type")
    private var conversationType: String?,
    @Expose
    @SerializedName("avatar")
    private var avatarId: String?,
    @Expose
    @SerializedName("title")
    private var title: String?,
    @Expose
    @SerializedName("users")
    private var users: MutableList<String>
) : Serializable {
    companion object
}
