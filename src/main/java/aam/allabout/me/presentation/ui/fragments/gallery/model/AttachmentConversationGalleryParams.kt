/*
 * Gallery settings for the ATTACHMENT_CONVERSATION target: multi-select with no crop, preview or
 * caption. The single mediaTypes pair (8, 0) makes hasPhotos true and hasVideos false.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.model

import all.me.app.net.error.ErrorCode

class AttachmentConversationGalleryParams(galleryTarget: GalleryParamsFactory.Target) : GalleryParams(galleryTarget) {

    override val isCropEnabled = false
    override val aspectRatio: Float? = null
    override val cropSize: Pair<Int, Int>? = null
    override val errorCode: ErrorCode? = null
    override val isMultiSelect = true
    override val isPreviewEnabled = false

    override val mediaTypes: List<Pair<Int, Int>> = listOf(Pair(8, 0))
    override val isCaptionEnabled: Boolean = false
}
