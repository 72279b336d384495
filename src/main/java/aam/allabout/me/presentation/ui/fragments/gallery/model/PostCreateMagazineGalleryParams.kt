/*
 * POST_CREATE_MAGAZINE settings: no preview or caption. Its two mediaTypes pairs make both
 * hasPhotos and hasVideos true.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.model

class PostCreateMagazineGalleryParams(target: GalleryParamsFactory.Target) : PostCreateGalleryParams(target) {
    override val isPreviewEnabled = false

    override val mediaTypes: List<Pair<Int, Int>> = listOf(
            Pair(4, 0),
            Pair(0, 1)
    )
    override val isCaptionEnabled: Boolean = false
}
