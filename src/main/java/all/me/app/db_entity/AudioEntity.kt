/*
 * Describes an audio item's name, URI, size, MIME type and duration for Gson. It also has
 * isUploading and percent fields marked Excluded and InternalState, which equals, hashCode and
 * toString ignore.
 */
package all.me.app.db_entity

import io.objectbox.BoxStore
import com.google.gson.annotations.SerializedName
import all.me.core.utils.annotation.Excluded
import all.me.core.utils.annotation.InternalState

class AudioEntity(
    @SerializedName("name") val name: String = "",
    @SerializedName("uri") val url: String = "",
    @SerializedName("size") val size: Long = 0,
    @SerializedName("mimetype") val mimeType: String = "",
    @SerializedName("duration") val duration: Long = 0
): IdEntity() {
    /**
     * The field ObjectBox uses to attach the store; the transient modifier keeps it out of Gson
     * output and the stored columns.
     */
    @JvmField @Transient var __boxStore: BoxStore? = null

    @Excluded
    @InternalState
    var isUploading = false

    @Excluded
    @InternalState
    var percent: Int? = null

    /**
     * Compares only the five constructor values, so two instances that differ only in id,
     * isUploading or percent are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioEntity) return false

        if (name != other.name) return false
        if (url != other.url) return false
        if (size != other.size) return false
        if (mimeType != other.mimeType) return false
        if (duration != other.duration) return false

        return true
    }

    /**
     * Combines the same five values as equals with a multiplier of 31, so instances that are equal
     * also hash alike.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioEntity(name=$name, url=$url, size=$size, mimeType=$mimeType, duration=$duration)"
    }
}
