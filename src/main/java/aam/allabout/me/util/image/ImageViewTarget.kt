package aam.allabout.me.util.image

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.a.d_2

/**
 * Placeholders and loaded images fade in over 300 ms. On error the view is cleared and
 * errorDrawable is never shown.
 */
class ImageViewTarget(imageView : ImageView) : d_2<ImageView, Drawable>(imageView) {

    override fun a_(placeholder : Drawable?) {
        // A fade still in progress is stopped before handing off to the parent.
        this.a.clearAnimation()
        super.a_(placeholder)
    }

    override fun b(placeholder : Drawable?) {
        this.fadeInDrawable(placeholder)
    }

    protected override fun b_(errorDrawable : Drawable?) {
        this.a.setImageDrawable(null)
    }

    override fun a(resource : Drawable, transition : com.bumptech.glide.request.b.d_2<in Drawable>?) {
        this.fadeInDrawable(resource)
    }

    private fun fadeInDrawable(drawable : Drawable?) {
        // Alpha is reset first so that every fade starts from fully transparent.
        this.a.alpha = 0f
        this.a.setImageDrawable(drawable)
        this.a.animate().alpha(1f).setDuration(300).start()
    }
}
