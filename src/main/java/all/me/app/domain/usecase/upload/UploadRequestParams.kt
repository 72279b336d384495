/*
 * Holds optional image, video attachment and tag lists for an upload request, serializable as a
 * whole. Equality compares all three lists, and the has-checks treat null and empty alike.
 */
package all.me.app.domain.usecase.upload

import all.me.app.net.model.reference.UploadImageInfo
import all.me.app.net.model.uploadvideo.UploadVideoInfo
import java.io.Serializable

open class UploadRequestParams(
        val images: List<UploadImageInfo>? = null,
        val attachments: List<UploadVideoInfo>? = null,
        val tags: List<String>? = null
)
    : Serializable {

    fun hasImages(): Boolean {
        return images?.isNotEmpty() ?: false
    }

    fun hasAttachments(): Boolean {
        return attachments?.isNotEmpty() ?: false
    }

    fun hasTags(): Boolean {
        return tags?.isNotEmpty() ?: false
    }

    /**
     * A subclass instance equals a base instance with the same three lists, because no other
     * fields are compared.
     */
    override fun equals(other: Any?): Boolean {
        return other is UploadRequestParams
                && this.images == other.images
                && this.attachments == other.attachments
                && this.tags == other.tags
    }

    override fun hashCode(): Int {
        // A null list hashes as 0, which keeps the hash consistent with equals, where two nulls
        // match.
        var result = images?.hashCode() ?: 0
        result = 31 * result + (attachments?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        return result
    }
}
