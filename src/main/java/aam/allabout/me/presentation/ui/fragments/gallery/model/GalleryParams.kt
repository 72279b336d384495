/*
 * Holds one gallery target's configuration together with its current selection. Subclasses supply
 * the abstract crop, selection, media-type and caption settings, and this base keeps two parallel
 * lists: Media objects and their paths. setMediaUrls seeds both lists from strings, selectedMedia
 * replaces both from picked Media, and hasChanges compares the two. Both setters return this, so
 * calls can be chained off a factory-built instance.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.model

import aam.allabout.me.presentation.ui.fragments.showcase.items.Attachment
import all.me.app.model.Media
import all.me.app.model.isVideo
import all.me.app.model.path
import all.me.app.net.error.ErrorCode
import java.io.Serializable

abstract class GalleryParams(private val target: GalleryParamsFactory.Target) : Serializable {

    private var media = mutableListOf<Media>()
    private var mediaUrls = mutableListOf<String>()

    fun getTarget() = target
    /**
     * Returns the live list rather than a copy, so a caller that edits it makes hasChanges see a
     * difference from mediaUrls.
     */
    fun getMedia() = media
    fun getShowcaseItems() = media.map { Attachment(path = it.path, isVideo = it.isVideo) }

    fun setMediaUrls(mediaUrls: MutableList<String>?): GalleryParams {
        // A null argument leaves both lists untouched. The caller's list is stored as mediaUrls
        // itself, while media is rebuilt as a new list.
        if (mediaUrls == null) return this
        this.media = mediaUrls.map { Media(path = it) }.toMutableList()
        this.mediaUrls = mediaUrls
        return this
    }

    @Suppress("UNUSED_PARAMETER")
    fun selectedMedia(media: MutableList<Media>?, extra: Any? = null): GalleryParams {
        if (media == null) return this
        // The caller's list becomes media without a copy, so adding to it later changes media but
        // not mediaUrls.
        this.media = media
        this.mediaUrls = media.map { it.path }.toMutableList()
        return this
    }

    /**
     * Checks the first part of each pair for hasPhotos and the second for hasVideos. For example,
     * [(4, 0), (0, 1)] makes both true, and [(1, 0)] makes only hasPhotos true.
     */
    fun hasPhotos() = mediaTypes.any { it.first != 0 }
    fun hasVideos() = mediaTypes.any { it.second != 0 }

    /**
     * True when the sizes differ or some media path is missing from mediaUrls. For example, urls
     * [a, b] with media [a, c] gives true. Media [a, a] against [a, b] gives false, because sizes
     * match and containsAll ignores repeats.
     */
    fun hasChanges() = !(media.size == mediaUrls.size && mediaUrls.containsAll(media.map { it.path }))

    abstract val isCropEnabled: Boolean
    abstract val aspectRatio: Float?
    abstract val cropSize: Pair<Int, Int>?
    abstract val errorCode: ErrorCode?
    abstract val isMultiSelect: Boolean
    abstract val isPreviewEnabled: Boolean

    abstract val mediaTypes: List<Pair<Int, Int>>
    abstract val isCaptionEnabled: Boolean
}

// Kotlin callers read the target and the selection as properties.
val GalleryParams.target: GalleryParamsFactory.Target get() = getTarget()

val GalleryParams.media: MutableList<Media> get() = getMedia()
