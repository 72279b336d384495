/*
 * Points to one forwarded message by id, serialized as message, with its order.
 */
package all.me.app.net.model.share

import com.google.gson.annotations.SerializedName

data class ShareMessage (
    @SerializedName("message")
    val messageId : String,
    @SerializedName("order")
    val order : String
)
