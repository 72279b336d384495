/*
 * Adds a Glide listener that, once an image is ready, clears any color filter on the view and
 * switches it to center-crop. Both callbacks return false, so Glide still delivers the image or
 * the failure to the target.
 */
package aam.allabout.me.presentation.ui.widgets.my_location

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

fun RequestBuilder<Drawable>.applyGeoPlaceImageViewParams(imageView: ImageView?): RequestBuilder<Drawable> {
    return this.listener(object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            imageView?.clearColorFilter()
            imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
            // Returning false lets Glide put the drawable on the target as usual.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

    })
}
