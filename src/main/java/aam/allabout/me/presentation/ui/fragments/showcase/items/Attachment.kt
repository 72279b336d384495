/*
 * A list item holding an image or video path, its corner rounding style and an optional custom id,
 * with value equality over all four fields.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.items

import all.me.app.model.adapter.RoundCornerType
import all.me.core.ad.Entity

/**
 * The Entity id is customId when given, otherwise path, so two attachments with the same path and
 * no custom id share an id.
 */
class Attachment(
        val customId:String? = null,
        val path: String,
        val isVideo:Boolean = false,
        val roundCornerType: RoundCornerType = RoundCornerType.TYPE_ALL
) : Entity(customId ?: path) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Attachment) return false

        if (customId != other.customId) return false
        if (path != other.path) return false
        if (isVideo != other.isVideo) return false
        if (roundCornerType != other.roundCornerType) return false

        return true
    }

    override fun hashCode(): Int {
        // customId may be null; Kotlin's hashCode on a nullable value yields 0 then, so this does
        // not throw.
        var result = customId.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + (if (isVideo) 1 else 0)
        result = 31 * result + roundCornerType.hashCode()
        return result
    }

    override fun toString(): String {
        return "Attachment(customId=$customId, path=$path, isVideo=$isVideo, roundCornerType=$roundCornerType)"
    }

}
