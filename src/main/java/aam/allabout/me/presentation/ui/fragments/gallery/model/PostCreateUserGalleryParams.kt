/*
 * POST_CREATE_USER settings, with the same values as the magazine variant. There is no preview or
 * caption, and hasPhotos and hasVideos are both true.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.model

class PostCreateUserGalleryParams(target: GalleryParamsFactory.Target) : PostCreateGalleryParams(target) {
    override val isPreviewEnabled = false

    override val mediaTypes: List<Pair<Int, Int>> = listOf(
            Pair(4, 0),
            Pair(0, 1)
    )
    override val isCaptionEnabled: Boolean = false
}
