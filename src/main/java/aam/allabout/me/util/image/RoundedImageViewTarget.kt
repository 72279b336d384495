/*
 * Glide target for a RoundedCornerImageView: a loaded drawable goes through setRoundedDrawable,
 * while start, failure and clearing each call enableShapeMode instead of showing the placeholder
 * or error drawable.
 */
package aam.allabout.me.util.image

import all.me.app.ui.widgets.imageview.RoundedCornerImageView

import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.ViewTarget

class RoundedImageViewTarget(imageView : RoundedCornerImageView) : ViewTarget<RoundedCornerImageView, Drawable>(imageView) {

    override fun onLoadStarted(placeholder : Drawable?) {
        this.view.enableShapeMode()
    }

    override fun onLoadFailed(errorDrawable : Drawable?) {
        this.view.enableShapeMode()
    }
    override fun onLoadCleared(placeholder : Drawable?) {
        this.view.enableShapeMode()
    }

    override fun onResourceReady(resource : Drawable, transition : com.bumptech.glide.request.transition.Transition<in Drawable>?) {
        // The transition argument is not used, so the result appears without animation.
        this.view.setRoundedDrawable(resource)
    }
}
