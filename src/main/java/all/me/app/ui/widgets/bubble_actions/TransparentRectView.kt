/*
 * A view that can dim everything behind it with a semi-transparent overlay color while leaving one
 * rectangle see-through. The overlay is the view's background color, and onDraw erases the
 * rectangle from it.
 */
package all.me.app.ui.widgets.bubble_actions

import all.me.app.ui.AppResources
import all.me.core.utils.ResourceUtils
import all.me.core.utils.combineTwo
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class TransparentRectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val clearPaint = Paint().apply {
        color = 0
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val transparentColor = ResourceUtils.getColor(AppResources.Colors.transparent)
    private val overlayColor = ResourceUtils.getColor(AppResources.Colors.primary_alpha_80)

    var transparentRect: Rect? = null
        set(value) {
            // Switching to a software layer and enabling drawing lets the CLEAR paint in onDraw
            // erase the overlay pixels inside the rectangle.
            setWillNotDraw(false)
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            field = value
        }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        combineTwo(canvas, transparentRect) { c, rect ->
            c.drawRect(rect, clearPaint)

        }
    }

    /**
     * The overlay and the cleared rectangle are independent, and clearOverlay only swaps the
     * background to transparent.
     */
    fun applyOverlay() {
        setBackgroundColor(overlayColor)
    }

    fun clearOverlay() {
        setBackgroundColor(transparentColor)
    }
}
