/*
 * Holds a nullable avatar id and title that Gson writes under the keys avatar and title.
 */
package all.me.app.net.model.chat

import com.google.gson.annotations.SerializedName

data class ChangeConversationInfoRequest(
        @SerializedName("avatar")
        private var avatarId: String?,
        @SerializedName("title")
        private var title: String?
)
