/*
 * Holds a picked video's path, aspect ratio, duration and optional cover URL. The path serves as
 * the entity id.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.adapter.item

import all.me.core.ad.Entity

class CreatePostVideoItem(val path: String, val ratio: Float, val duration: Long, val coverUrl: String?) : Entity(path) {

    /**
     * Every field takes part in equality, and the ratios are compared with compareTo so the result
     * stays consistent with the hash.
     */
    override fun equals(other: Any?) =
        this === other || (other is CreatePostVideoItem
                && path == other.path
                && ratio.compareTo(other.ratio) == 0
                && duration == other.duration
                && coverUrl == other.coverUrl)

    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + ratio.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString() =
        "CreatePostVideo(path=$path, ratio=$ratio, duration=$duration, coverUrl=$coverUrl)"
}
