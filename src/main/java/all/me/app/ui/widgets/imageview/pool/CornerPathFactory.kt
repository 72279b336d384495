package all.me.app.ui.widgets.imageview.pool

import all.me.app.model.adapter.RoundCornerType
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

/**
 * Builds rounded-corner outlines for the corners a RoundCornerType names.
 */
open class CornerPathFactory {

    /**
     * Outline of rect with the named corners rounded by radius and the others square.
     */
    protected fun buildCornerPath(rect: RectF, radius: Float, roundCornerType: RoundCornerType): Path {
        val r = maxOf(radius, 0f)
        val topLeft = if (isTopLeft(roundCornerType)) r else 0f
        val topRight = if (isTopRight(roundCornerType)) r else 0f
        val bottomRight = if (isBottomRight(roundCornerType)) r else 0f
        val bottomLeft = if (isBottomLeft(roundCornerType)) r else 0f
        return Path().apply {
            addRoundRect(
                rect,
                floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft),
                Path.Direction.CW
            )
        }
    }

    /**
     * Outline for a border stroke of strokeWidth, inset by half the stroke so it stays inside rect.
     */
    protected fun buildBorderPath(
        rect: RectF,
        radius: Float,
        strokeWidth: Float,
        roundCornerType: RoundCornerType
    ): Path {
        val inset = strokeWidth / 2
        val strokeRect = RectF(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset)
        return buildCornerPath(strokeRect, radius - inset, roundCornerType)
    }

    /**
     * A width by height bitmap with path filled in color.
     */
    protected fun renderPath(width: Int, height: Int, path: Path, color: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            style = Paint.Style.FILL
        }
        Canvas(bitmap).drawPath(path, paint)
        return bitmap
    }

    private fun isTopLeft(type: RoundCornerType) =
        type == RoundCornerType.TYPE_ALL || type == RoundCornerType.TYPE_LEFT || type == RoundCornerType.TYPE_TOP_LEFT

    private fun isBottomLeft(type: RoundCornerType) =
        type == RoundCornerType.TYPE_ALL || type == RoundCornerType.TYPE_LEFT || type == RoundCornerType.TYPE_BOTTOM_LEFT

    private fun isTopRight(type: RoundCornerType) =
        type == RoundCornerType.TYPE_ALL || type == RoundCornerType.TYPE_RIGHT || type == RoundCornerType.TYPE_TOP_RIGHT

    private fun isBottomRight(type: RoundCornerType) =
        type == RoundCornerType.TYPE_ALL || type == RoundCornerType.TYPE_RIGHT || type == RoundCornerType.TYPE_BOTTOM_RIGHT
}
