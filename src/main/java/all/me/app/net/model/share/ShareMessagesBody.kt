/*
 * Body for sharing messages: recipients, forwarded message references, and optional text sent
 * under the message key.
 */
package all.me.app.net.model.share

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShareMessagesBody (
    @SerializedName("recipients")
    val recipients : List<ShareRecipient>,
    @SerializedName("forwardedMessages")
    val forwardedMessages : List<ShareMessage>,
    @SerializedName("message")
    val text: String?
) : Serializable
