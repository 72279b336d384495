/*
 * Gallery settings for PROFILE_COVER: a single image is cropped with aspectRatio 0.74666667 and
 * cropSize 300×300, with preview on. It reports INVALID_COVER_SIZE, and only hasPhotos is true.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.model

import all.me.app.net.error.ErrorCode

class ProfileCoverGalleryParams(target: GalleryParamsFactory.Target) : GalleryParams(target) {

    override val isCropEnabled: Boolean = true
    override val aspectRatio = 0.74666667f
    override val cropSize = Pair(300, 300)
    override val errorCode = ErrorCode.INVALID_COVER_SIZE
    override val isMultiSelect = false
    override val isPreviewEnabled = true

    override val mediaTypes: List<Pair<Int, Int>> = listOf(Pair(1, 0))
    override val isCaptionEnabled: Boolean = false
}
