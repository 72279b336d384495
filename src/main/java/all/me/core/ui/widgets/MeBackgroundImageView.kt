/*
 * Paints a two-tone rounded background: a lighter rounded rectangle fills the whole view, and a
 * darker one drawn over it stops mainColorRightPadding short of the right edge. Colour, padding
 * and radius are read from XML attributes, and setColorAndRadius changes the colour and radius at
 * runtime and then redraws.
 */
package all.me.core.ui.widgets

import all.me.core.ui.R
import all.me.core.utils.ColorUtils
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

class MeBackgroundImageView : View {

    companion object {
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectBounds = RectF()

    @ColorInt private var mainColor: Int = Color.RED
    private var mainColorRightPadding = 0f
    private var cornerRadius = 0f

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : super(context, attrs, defStyleAttr) {

        val a = context!!.obtainStyledAttributes(attrs, R.styleable.MeBackgroundImageView)
        mainColor = a.getColor(R.styleable.MeBackgroundImageView_mainColor, Color.RED)
        // The fallbacks 16 and 20 are raw pixels, not dp.
        mainColorRightPadding = a.getDimensionPixelSize(R.styleable.MeBackgroundImageView_mainColorRightPadding, 16).toFloat()
        cornerRadius = a.getDimensionPixelSize(R.styleable.MeBackgroundImageView_radius, 20).toFloat()
        a.recycle()
    }

    fun setColorAndRadius(@ColorInt color: Int, radius: Float) {
        mainColor = color
        cornerRadius = radius
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = measuredWidth.toFloat()
        val h = measuredHeight.toFloat()

        // Both shades are recomputed from mainColor on every draw, which is why setColorAndRadius
        // only needs invalidate().
        paint.color = ColorUtils.blendWithWhite(mainColor, 0.85f)
        rectBounds.set(0f, 0f, w, h)
        canvas.drawRoundRect(rectBounds, cornerRadius, cornerRadius, paint)

        paint.color = ColorUtils.blendWithWhite(mainColor, 0.7f)
        rectBounds.set(0f, 0f, w - mainColorRightPadding, h)
        canvas.drawRoundRect(rectBounds, cornerRadius, cornerRadius, paint)

        // Squares off the darker shape's right corners by overpainting a strip one radius wide;
        // with w=200, padding 16 and radius 20, the strip spans x 164 to 184.
        rectBounds.set(w - mainColorRightPadding - cornerRadius, 0f, w - mainColorRightPadding, h)
        canvas.drawRect(rectBounds, paint)
    }
}
