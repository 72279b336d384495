/*
 * Draws a solid anti-aliased circle centred in the view, sized to the shorter side. Its colour
 * comes from the fillColor attribute in the constructor, or from the fillColor property
 * afterwards.
 */
package all.me.core.ui.widgets

import all.me.core.ui.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class CircleView : View {

    var solidPaint = Paint()

    var fillColor: Int = 0
        set(value) {
            solidPaint.color = value
            field = value
            requestLayout()
        }

    @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CircleView, defStyleAttr, 0)
        solidPaint.color = a.getColor(R.styleable.CircleView_fillColor, 0)
        solidPaint.isAntiAlias = true
        a.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            // The radius is half the shorter side, so a 100x60 view gets a 30 px circle centred at
            // (50, 30).
            val radius = min(width, height) / 2f
            it.drawCircle(width / 2f, height / 2f, radius, solidPaint)
        }
    }
}
