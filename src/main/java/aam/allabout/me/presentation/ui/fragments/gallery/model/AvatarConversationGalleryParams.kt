/*
 * Gallery settings the factory returns for COVER_CONVERSATION: a single picked image is cropped at
 * aspect ratio 1 with crop size 200×200, with preview on. ErrorCode.INVALID_AVATAR_SIZE is exposed
 * as its error code, and only hasPhotos is true.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.model

import all.me.app.net.error.ErrorCode

class AvatarConversationGalleryParams(target: GalleryParamsFactory.Target) : GalleryParams(target) {

    override val isCropEnabled: Boolean = true
    override val aspectRatio = 1f
    override val cropSize = Pair(200, 200)
    override val errorCode = ErrorCode.INVALID_AVATAR_SIZE
    override val isMultiSelect = false
    override val isPreviewEnabled = true

    override val mediaTypes: List<Pair<Int, Int>> = listOf(Pair(1, 0))
    override val isCaptionEnabled: Boolean = false
}
