/*
 * Draws a white stroked arc in one of two modes. spin sets the spinning flag, and onDraw then
 * schedules another draw each animation frame, rotating a quarter arc; setInstantProgress clears
 * the flag, which ends that loop, and draws a fixed sweep.
 */
package all.me.core.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

/**
 * A round progress: spin() turns an endless arc, setInstantProgress(0..1) shows a fixed share.
 */
class ProgressWheel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val rect = RectF()
    private var progress = 0f
    private var spinning = false

    fun spin() {
        spinning = true
        invalidate()
    }

    fun setInstantProgress(value: Float) {
        spinning = false
        progress = value.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the view's bounds.
        val inset = paint.strokeWidth / 2
        rect.set(inset, inset, width - inset, height - inset)
        if (spinning) {
            // The start angle moves one degree every 3 ms, a full turn in 1080 ms; at uptime 1500
            // ms it is 500 % 360 = 140 degrees.
            canvas.drawArc(rect, (SystemClock.uptimeMillis() / 3 % 360).toFloat(), 90f, false, paint)
            postInvalidateOnAnimation()
        } else {
            // -90 is the top; progress 0.25 sweeps 90 degrees clockwise to the right side.
            canvas.drawArc(rect, -90f, 360f * progress, false, paint)
        }
    }
}
