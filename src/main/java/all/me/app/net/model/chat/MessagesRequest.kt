/*
 * Mutable list of message ids that Gson writes under the key messages.
 */
package all.me.app.net.model.chat

import com.google.gson.annotations.SerializedName

data class MessagesRequest(
    @SerializedName("messages")
    private val messageIds: MutableList<String>
)
