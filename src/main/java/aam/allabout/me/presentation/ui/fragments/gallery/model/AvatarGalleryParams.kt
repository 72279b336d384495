/*
 * Gallery settings for the AVATAR target, with the same values as the conversation cover. It uses
 * single selection, a square 200×200 crop, preview and INVALID_AVATAR_SIZE, and only hasPhotos is
 * true.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.model

import all.me.app.net.error.ErrorCode

class AvatarGalleryParams(target: GalleryParamsFactory.Target) : GalleryParams(target) {

    override val isCropEnabled: Boolean = true
    override val aspectRatio = 1f
    override val cropSize = Pair(200, 200)
    override val errorCode = ErrorCode.INVALID_AVATAR_SIZE
    override val isMultiSelect = false
    override val isPreviewEnabled = true

    override val mediaTypes: List<Pair<Int, Int>> = listOf(Pair(1, 0))
    override val isCaptionEnabled: Boolean = false
}
