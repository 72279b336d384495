/*
 * Pairs a nullable avatar id and title with lists of user ids under invite and exclude; Gson
 * leaves out a null avatar or title unless serializeNulls is enabled.
 */
package all.me.app.net.model.chat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChangeConversationRequest(
    @SerializedName("avatar")
    var avatarId: String?,
    @SerializedName("title")
    var title: String?,
    @Expose
    @SerializedName("invite")
    val invite: List<String>,
    @Expose
    @SerializedName("exclude")
    val exclude: List<String>
)
