/*
 * Share target given by an id and a type string. The companion factories create a blank recipient
 * and then set both fields, so callers need not spell the type. Because id and type are public
 * vars, callers can also set them directly.
 */
package all.me.app.net.model.share

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShareRecipient : Serializable {
    @Expose
    @SerializedName("id")
    var id : String = ""

    @Expose
    @SerializedName("type")
    var type : String = ""

    companion object {
        /**
         * For example, newUser("a1") gives id a1 and type user.
         */
        fun newUser(id: String): ShareRecipient {
            val recipient = ShareRecipient()
            recipient.id = id
            recipient.type = "user"
            return recipient
        }

        /**
         * Works like newUser, but sets the type to conversation.
         */
        fun newConversation(id: String): ShareRecipient {
            val recipient = ShareRecipient()
            recipient.id = id
            recipient.type = "conversation"
            return recipient
        }
    }
}
