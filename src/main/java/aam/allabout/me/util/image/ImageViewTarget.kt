/*
 * Glide target for a plain ImageView that fades each placeholder and loaded drawable in from
 * transparent over 300 ms, empties the view on failure, and stops any running animation when the
 * load is cleared.
 */
package aam.allabout.me.util.image

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.target.ViewTarget

class ImageViewTarget(imageView : ImageView) : ViewTarget<ImageView, Drawable>(imageView) {

    override fun onLoadCleared(placeholder : Drawable?) {
        this.view.clearAnimation()
        super.onLoadCleared(placeholder)
    }

    override fun onLoadStarted(placeholder : Drawable?) {
        this.fadeInDrawable(placeholder)
    }

    override fun onLoadFailed(errorDrawable : Drawable?) {
        // The error drawable is not shown; the view is simply left empty.
        this.view.setImageDrawable(null)
    }

    override fun onResourceReady(resource : Drawable, transition : com.bumptech.glide.request.transition.Transition<in Drawable>?) {
        this.fadeInDrawable(resource)
    }

    private fun fadeInDrawable(drawable : Drawable?) {
        // Alpha is reset to 0 first, so a later call, such as the result after the placeholder,
        // restarts the fade from transparent.
        this.view.alpha = 0f
        this.view.setImageDrawable(drawable)
        this.view.animate().alpha(1f).setDuration(300).start()
    }
}
