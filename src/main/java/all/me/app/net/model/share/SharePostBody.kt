/*
 * Mutable body for sharing a post by postId with recipients and optional text.
 */
package all.me.app.net.model.share

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SharePostBody : Serializable {
    @Expose
    @SerializedName("text")
    var text: String? = null

    @Expose
    @SerializedName("recipients")
    var recipients: List<ShareRecipient> = emptyList()

    @Expose
    @SerializedName("postId")
    var postId: String = ""

    @SerializedName("type")
    val type = "post"
}
