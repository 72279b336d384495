/*
 * Holds one draft of a comment or post: its text, the reply target, the attachments and the photo
 * limit, along with a blocked-user flag; it is Serializable so it can be saved as one value.
 */
package all.me.app.ui.widgets.edittext

import all.me.app.ui.widgets.edittext.attachments.Attachment
import java.io.Serializable

data class EditingData(
        var isUserBlocked: Boolean = false,
        var replyCommentId: String? = null,
        var replyText: String? = null,
        var text: String? = null,
        val attachmentList: MutableList<Attachment> = mutableListOf(),
        var maxPhotoCount: Int = 0
) : Serializable
