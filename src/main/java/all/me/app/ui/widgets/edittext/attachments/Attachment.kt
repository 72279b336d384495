/*
 * Immutable attachment entry: file path plus video-badge flag, serializable.
 */
package all.me.app.ui.widgets.edittext.attachments

import java.io.Serializable

data class Attachment(
    val uri: String,
    val showVideoIcon: Boolean
) : Serializable
