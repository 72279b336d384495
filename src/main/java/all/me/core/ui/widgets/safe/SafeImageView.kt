/*
 * Shows images but refuses recycled bitmaps, and keeps drawing failures from propagating. Each
 * image setter stores a fresh Exception whose stack trace records where, and with what, the last
 * image was set. If draw or onDraw throws, the error is caught and logged, and a new exception
 * naming this view and its parent is printed with that stored record as its cause. The view then
 * simply goes unpainted for that pass instead of crashing.
 */
package all.me.core.ui.widgets.safe

import all.me.core.utils.ViewDrawableUtils
import com.orhanobut.logger.Logger
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView

open class SafeImageView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        style: Int = 0
) : AppCompatImageView(context, attributeSet, style) {

    companion object {
    }

    // Records the last image source so a drawing failure can be traced back to it
    var savedException: Throwable? = null

    /**
     * Recycled bitmaps are rejected here, when the image is set, so the failure points at the
     * caller rather than at a later draw.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        // The check only applies when ViewDrawableUtils can produce a bitmap from the drawable.
        val bitmap = ViewDrawableUtils.drawableToBitmap(drawable)
        if (bitmap != null && bitmap.isRecycled) {
            throw IllegalArgumentException("Recycled bitmap!")
        }
        // The exception is never thrown; it is built so that its stack trace captures this call
        // site for onDraw and draw to report.
        savedException = Exception("Drawable $drawable set")
        super.setImageDrawable(drawable)
    }

    override fun setImageResource(resId: Int) {
        // Resource images are not checked for recycling, but the id is still recorded.
        savedException = Exception("resId $resId set")
        super.setImageResource(resId)
    }

    override fun setImageBitmap(bitmap: Bitmap?) {
        if (bitmap != null && bitmap.isRecycled) {
            throw IllegalArgumentException("Recycled bitmap!")
        }
        savedException = Exception("Bitmap $bitmap set")
        super.setImageBitmap(bitmap)
    }

    /**
     * Ids with no entry name end up here, including -1, which is View.NO_ID and also the value
     * used when there is no ViewGroup parent. For example, -1 yields "Resource not found".
     */
    private fun getResourceName(resId: Int): String {
        try {
            return resources.getResourceEntryName(resId)
        } catch (notFoundException: Resources.NotFoundException) {
            return "Resource not found"
        }
    }

    /**
     * Any Throwable from painting is swallowed, so the rest of the frame is still drawn.
     */
    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (tr: Throwable) {
            val parent = parent
            val parentView = parent as? ViewGroup
            Logger.e(tr, "%s.onDraw: %d, %d", "SafeImageView", id, parentView?.id ?: -1)
            if (savedException != null) {
                // Passing savedException as the cause prints the setter's stack beneath the
                // drawing failure.
                Exception("Can't draw ${getResourceName(id)} in ${getResourceName(parentView?.id ?: -1)}", savedException).printStackTrace()
            } else {
                Exception("Can't draw ${getResourceName(id)} in ${getResourceName(parentView?.id ?: -1)}").printStackTrace()
            }
        }
    }

    /**
     * draw wraps onDraw as well as backgrounds and foregrounds, so this catches failures outside
     * onDraw.
     */
    override fun draw(canvas: Canvas?) {
        try {
            super.draw(canvas)
        } catch (tr: Throwable) {
            val parent = parent
            val parentView = parent as? ViewGroup
            Logger.e(tr, "%s.onDraw: %d, %d", "SafeImageView", id, parentView?.id ?: -1)
            if (savedException != null) {
                Exception("Can't draw ${getResourceName(id)} in ${getResourceName(parentView?.id ?: -1)}", savedException).printStackTrace()
            } else {
                Exception("Can't draw ${getResourceName(id)} in ${getResourceName(parentView?.id ?: -1)}").printStackTrace()
            }
        }
    }

}
