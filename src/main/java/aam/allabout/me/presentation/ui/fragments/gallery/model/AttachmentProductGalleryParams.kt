/*
 * Gallery settings for the ATTACHMENT_PRODUCT target: single selection, no crop or preview, and
 * the only attachment target with captions on. Both parts of Pair(8, 2) are nonzero, so hasPhotos
 * and hasVideos are both true.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.model

import all.me.app.net.error.ErrorCode

class AttachmentProductGalleryParams(target: GalleryParamsFactory.Target) : GalleryParams(target) {
    override val isCropEnabled: Boolean = false
    override val aspectRatio: Float? = null
    override val cropSize: Pair<Int, Int>? = null
    override val errorCode: ErrorCode? = null
    override val isMultiSelect: Boolean = false
    override val isPreviewEnabled = false

    override val mediaTypes: List<Pair<Int, Int>> = listOf(Pair(8, 2))
    override val isCaptionEnabled: Boolean = true
}
