/*
 * Rounded-corner image view that, in shape mode, fills a corner-shaped path with a solid color
 * instead of drawing an image. The path comes from one PathCache in the companion object, shared
 * by every instance. buildClipPath requests it whenever bounds or the corner type change, and
 * drawShape asks again with the same bounds, corner type and radius. setColor triggers a redraw
 * only when the color actually differs.
 */
package all.me.app.ui.widgets.imageview

import all.me.app.ui.widgets.imageview.pool.PathCache
import all.me.core.ui.R
import all.me.core.utils.ResourceUtils
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

class PostGridImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedCornerImageView(context, attrs, defStyleAttr) {

    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        fillPaint.color = ResourceUtils.getColor(R.color.regular_6)
    }

    override fun buildClipPath(bounds: RectF) {
        super.buildClipPath(bounds)
        // The returned path is not kept here; drawShape fetches it again from the shared cache
        // with identical arguments.
        pathCache.getPath(bounds, getCornerType(), cornerRadiusPx)
    }

    override fun drawShape(canvas: Canvas) {
        val path = pathCache.getPath(bounds, getCornerType(), cornerRadiusPx)
        // Runs only after enableShapeMode, because the base onDraw calls drawShape only in shape
        // mode.
        canvas.drawPath(path, fillPaint)
    }

    fun setColor(color: Int) {
        if(fillPaint.color == color) {
            return
        }
        fillPaint.color = color
        invalidate()
    }

    companion object {
        private val pathCache = PathCache()
    }

}
