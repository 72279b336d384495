/*
 * Renders drawables into bitmaps, reusing or rescaling a BitmapDrawable's own bitmap when its
 * config allows and otherwise drawing into a new bitmap.
 */
package all.me.core.ui.extensions

import all.me.core.utils.getAppContext
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(width: Int = intrinsicWidth, height: Int = intrinsicHeight, config: Bitmap.Config? = null): Bitmap {
    if (this is BitmapDrawable) {
        if (config == null || bitmap.config == config) {
            // Fast-path to return original.
            return if (width == intrinsicWidth && height == intrinsicHeight) {
                bitmap
            } else {
                Bitmap.createScaledBitmap(bitmap, width, height, true)
            }
        }
    }

    // The bounds are saved because drawing needs 0,0,width,height, and they are restored
    // afterwards so the drawable keeps its old bounds for other drawing.
    val bounds = bounds
    val left = bounds.component1()
    val top = bounds.component2()
    val right = bounds.component3()
    val bottom = bounds.component4()

    val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))

    setBounds(left, top, right, bottom)

    return bitmap
}

/**
 * Unlike toBitmap, this leaves the drawable's bounds at size by size.
 */
fun Drawable.asBitmapDrawable(size : Int): BitmapDrawable {
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    setBounds(0, 0, size, size)
    draw(canvas)
    return BitmapDrawable(getAppContext().resources, bitmap)
}
