/*
 * Shared base for both post-creation targets. It fixes multi-select and turns off crop, aspect
 * ratio, crop size and error code, leaving preview, media types and caption to subclasses.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.model

import all.me.app.net.error.ErrorCode

abstract class PostCreateGalleryParams(target: GalleryParamsFactory.Target) : GalleryParams(target) {

    override val isCropEnabled = false
    override val aspectRatio: Float? = null
    override val cropSize: Pair<Int, Int>? = null
    override val errorCode: ErrorCode? = null
    override val isMultiSelect = true
}
