/*
 * Builds and caches one bitmap per bounds, corner type and corner size. The bitmap holds a filled
 * corner shape in the primary color, inset by a one-dp border, with a drawable centered over it.
 * getCornerBitmap checks the map and, on a miss, calls drawBorderBitmap, which draws the shape
 * first and the drawable second.
 */
package all.me.app.ui.widgets.imageview.pool

import all.me.app.model.adapter.RoundCornerType
import all.me.core.ui.Resources2
import all.me.core.utils.ResourceUtils
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class IconBorderBitmapCache : CornerPathFactory() {

    /**
     * This is an Int pixel width, used both to inset the rect and to shrink the corner radius.
     */
    private val borderWidth = ResourceUtils.dpToPxInt(1)
    private val bitmapCache = mutableMapOf<Key, Bitmap>()

    fun getCornerBitmap(
        bounds: RectF, cornerType: RoundCornerType, cornerSize: Float,
    ): Bitmap {
        val key = Key(bounds, cornerType, cornerSize)
        var bitmap = bitmapCache[key]
        if (bitmap == null) {
            bitmap = drawBorderBitmap(bounds, cornerType, cornerSize)
            bitmapCache[key] = bitmap
        }
        return bitmap
    }

    private fun drawBorderBitmap(
        rect: RectF, roundCornerType: RoundCornerType, cornerSize: Float,
    ): Bitmap {
        // createBitmap throws when the truncated width or height is zero, so bounds under one
        // pixel fail here.
        val bitmap = Bitmap.createBitmap(
            rect.width().toInt(),
            rect.height().toInt(),
            Bitmap.Config.ARGB_8888
        )
        val c = Canvas(bitmap)
        drawBorderPath(c, rect, cornerSize, roundCornerType)
        // The border is drawn before drawEmptyIcon translates the canvas, so that shift moves only
        // the icon.
        drawEmptyIcon(c, rect)

        return bitmap
    }

    private fun drawBorderPath(
        canvas: Canvas, rect: RectF,
        cornerSize: Float, roundCornerType: RoundCornerType,
    ) {
        // Inset by the border width on the top, right and bottom edges
        val strokeRect = RectF(
            rect.left,
            rect.top + borderWidth,
            rect.right - borderWidth,
            rect.bottom - borderWidth,
        )
        // The radius shrinks by the inset, so a 12 px corner with a 3 px border becomes 9 px.
        val adjRadius = cornerSize - borderWidth

        canvas.drawPath(
            buildCornerPath(strokeRect, adjRadius, roundCornerType),
            createFillPaint(ResourceUtils.getColor(Resources2.ColorRes.primary)),
        )
    }

    private fun drawEmptyIcon(canvas: Canvas, rect: RectF) {
        // If the drawable is missing, the bitmap keeps only the filled shape.
        val drawable = ResourceUtils.getDrawable(Resources2.DrawableRes.empty_border_me)
            ?: return

        val rectW = rect.right - rect.left
        val rectH = rect.bottom - rect.top

        // Only width and height are used here, so the icon is centered from the bitmap origin. A
        // 100 by 60 rect with a 24 by 24 drawable translates by 38 and 18. The intrinsic halves
        // use integer division, so 25 / 2 gives 12.
        canvas.translate(
            rectW / 2 - drawable.intrinsicWidth / 2,
            rectH / 2 - drawable.intrinsicHeight / 2,
        )
        drawable.setBounds(
            0,
            0,
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
        )
        drawable.draw(canvas)
    }

    private fun createFillPaint(color: Int): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG)
            .apply {
                this.color = color
                style = Paint.Style.FILL_AND_STROKE
            }
    }
}
