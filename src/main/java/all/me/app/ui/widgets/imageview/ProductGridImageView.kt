/*
 * Rounded-corner image view that, in shape mode, draws a corner bitmap taken from one
 * IconBorderBitmapCache shared by all instances. buildClipPath requests the bitmap when bounds or
 * the corner type change, and drawShape fetches it again with the same bounds, corner type and
 * radius.
 */
package all.me.app.ui.widgets.imageview

import all.me.app.ui.widgets.imageview.pool.IconBorderBitmapCache
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet

class ProductGridImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedCornerImageView(context, attrs, defStyleAttr) {

    override fun buildClipPath(bounds: RectF) {
        super.buildClipPath(bounds)
        cornerBitmapCache.getCornerBitmap(bounds, getCornerType(), cornerRadiusPx)
    }

    override fun drawShape(canvas: Canvas) {
        val bitmap = cornerBitmapCache.getCornerBitmap(bounds, getCornerType(), cornerRadiusPx)
        // Drawn at the view's origin without a paint, so no blending mode or alpha is applied.
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    companion object {
        private val cornerBitmapCache = IconBorderBitmapCache()
    }

}
