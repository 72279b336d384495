/*
 * Gallery settings for the ATTACHMENT_REVIEW target: single selection with no crop, preview or
 * caption. Pair(4, 0) has a zero second part, so hasVideos is false and hasPhotos true.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.model

import all.me.app.net.error.ErrorCode

class AttachmentReviewsGalleryParams(target: GalleryParamsFactory.Target) : GalleryParams(target) {

    override val isCropEnabled = false
    override val aspectRatio: Float? = null
    override val cropSize: Pair<Int, Int>? = null
    override val errorCode: ErrorCode? = null
    override val isMultiSelect = false
    override val isPreviewEnabled = false

    override val mediaTypes: List<Pair<Int, Int>> = listOf(Pair(4, 0))
    override val isCaptionEnabled: Boolean = false
}
