/*
 * Gallery settings for the ATTACHMENT_COMMENT target: multi-select with no crop, preview or
 * caption. Its one mediaTypes pair has only a nonzero first part, so hasPhotos returns true and
 * hasVideos false.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.model

import all.me.app.net.error.ErrorCode

class AttachmentCommentGalleryParams(target: GalleryParamsFactory.Target) : GalleryParams(target) {
    override val isCropEnabled = false
    override val aspectRatio: Float? = null
    override val cropSize: Pair<Int, Int>? = null
    override val errorCode: ErrorCode? = null
    override val isMultiSelect = true
    override val isPreviewEnabled = false

    override val mediaTypes: List<Pair<Int, Int>> = listOf(Pair(2, 0))
    override val isCaptionEnabled: Boolean = false
}
