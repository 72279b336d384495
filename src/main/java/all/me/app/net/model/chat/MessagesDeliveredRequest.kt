/*
 * Mutable list of message ids, written by Gson under the key messageIds.
 */
package all.me.app.net.model.chat

import com.google.gson.annotations.SerializedName

data class MessagesDeliveredRequest(
    @SerializedName("messageIds")
    private val messageIds: MutableList<String>
)
