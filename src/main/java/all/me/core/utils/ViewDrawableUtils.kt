/*
 * Walks a view's parents to find one with a given id, and pulls a Bitmap out of a Drawable by its
 * type. Bitmap and GIF drawables give their image, while color, gradient, vector, shape and
 * progress drawables give null. Layered drawables recurse into their layers, and inset and
 * state-list drawables recurse into their child. Unknown types are logged and give null.
 */
package all.me.core.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.TransitionDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.view.View
import android.view.ViewParent
import androidx.annotation.IdRes

object ViewDrawableUtils {

    @JvmStatic
    fun findAncestorById(view: View?, @IdRes id: Int): View? {
        if (view == null) return null
        // The search starts at the parent, so the view itself is never matched, and a miss ends
        // with null.
        var currentView: ViewParent? = view.parent
        while (currentView is View) {
            if (currentView.id == id) break
            currentView = (currentView as ViewParent).parent
        }
        // The topmost parent of an attached view is not a View itself
        return currentView as? View
    }

    // For layered drawables the largest bitmap among the layers is returned
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        return when {
            drawable == null -> null

            drawable is BitmapDrawable -> drawable.bitmap
            // A GIF gives only its first frame.
            drawable is com.bumptech.glide.load.resource.gif.GifDrawable -> drawable.firstFrame
            drawable is ColorDrawable -> null
            drawable is GradientDrawable -> null
            drawable is androidx.vectordrawable.graphics.drawable.VectorDrawableCompat -> null

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable is VectorDrawable -> null

            // Each layer is turned into a bitmap by recursion, and a layer with no bitmap counts
            // as zero bytes. Removing the drawable itself from the list keeps a layer that points
            // back to it from recursing forever.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable is RippleDrawable -> (0 until drawable.numberOfLayers)
                .map(drawable::getDrawable)
                .toMutableList().apply { remove(drawable) }
                .map { drawableToBitmap(it) }
                .maxBy { it?.byteCount ?: 0 }

            drawable is LayerDrawable -> (0 until drawable.numberOfLayers)
                .map(drawable::getDrawable)
                .toMutableList().apply { remove(drawable) }
                .map { drawableToBitmap(it) }
                .maxBy { it?.byteCount ?: 0 }

            drawable is TransitionDrawable -> (0 until drawable.numberOfLayers)
                .map(drawable::getDrawable)
                .toMutableList().apply { remove(drawable) }
                .map { drawableToBitmap(it) }
                .maxBy { it?.byteCount ?: 0 }

            drawable is androidx.swiperefreshlayout.widget.CircularProgressDrawable -> null

            drawable is ShapeDrawable -> null
            drawable is InsetDrawable -> drawableToBitmap(drawable.drawable)
            // Only the drawable for the current state is used, so the result depends on the
            // drawable's state at call time.
            drawable is StateListDrawable -> drawableToBitmap(drawable.current)

            else -> {
                com.orhanobut.logger.Logger.d("need handle drawable = $drawable ViewUtils", *arrayOf())
                null
            }
        }
    }
}
