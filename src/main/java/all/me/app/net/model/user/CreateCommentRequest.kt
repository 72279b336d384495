/*
 * Gson body of text, images and parentId, the last serialized under the key parent.
 */
package all.me.app.net.model.user

import com.google.gson.annotations.SerializedName

class CreateCommentRequest(
    @SerializedName("text")
    val text: String?,
    @SerializedName("images")
    var images: List<String>?,
    @SerializedName("parent")
    val parentId: String?
)
