/*
 * Lists message ids under messages, with a Boolean flag written alongside as all.
 */
package all.me.app.net.model.chat

import com.google.gson.annotations.SerializedName

data class DeleteMessagesRequest(
        @SerializedName("messages")
        private val messageIds: List<String>,
        @SerializedName("all")
        private val all: Boolean
)
