package aam.allabout.me.util.image

import all.me.app.ui.widgets.imageview.RoundedCornerImageView

import android.graphics.drawable.Drawable

import com.bumptech.glide.request.a.d_2

/**
 * Every state except a loaded resource only switches the view to shape mode, so placeholder and
 * error drawables are never set on it.
 */
class RoundedImageViewTarget(imageView : RoundedCornerImageView) : d_2<RoundedCornerImageView, Drawable>(imageView) {

    override fun b(placeholder : Drawable?) {
        this.a.enableShapeMode()
    }

    protected override fun b_(errorDrawable : Drawable?) {
        this.a.enableShapeMode()
    }
    protected override fun a_(placeholder : Drawable?) {
        this.a.enableShapeMode()
    }

    override fun a(resource : Drawable, transition : com.bumptech.glide.request.b.d_2<in Drawable>?) {
        this.a.setRoundedDrawable(resource)
    }
}
