/*
 * Draws the source bitmap through a rounded-rectangle path into a pooled ARGB_8888 bitmap of the
 * same size, so the area cut off at the rounded corners stays transparent. Radius and corner type
 * set both the drawn shape and the cache identity built by updateDiskCacheKey, equals and
 * hashCode.
 */
package all.me.app.ui.widgets.imageview.transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that rounds the corners cornerType names by radius pixels.
 */
class MeRoundedCorners(
    private val radius: Int,
    private val cornerType: CornerType = CornerType.ALL
) : BitmapTransformation() {

    enum class CornerType {
        ALL,
        LEFT,
        RIGHT,
        BOTTOM
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)

        val r = radius.toFloat()
        val left = cornerType == CornerType.ALL || cornerType == CornerType.LEFT
        val right = cornerType == CornerType.ALL || cornerType == CornerType.RIGHT
        // LEFT rounds both left corners, RIGHT both right ones, BOTTOM both bottom ones and ALL
        // every corner. For example, LEFT with radius 8 gives top-left 8, top-right 0,
        // bottom-right 0 and bottom-left 8.
        val bottom = cornerType == CornerType.BOTTOM
        val topLeft = if (left) r else 0f
        val topRight = if (right) r else 0f
        val bottomLeft = if (left || bottom) r else 0f
        val bottomRight = if (right || bottom) r else 0f

        val path = Path().apply {
            // Each corner takes an x and a y radius, in the order top-left, top-right,
            // bottom-right, bottom-left, and equal pairs make circular arcs.
            addRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft),
                Path.Direction.CW
            )
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The shader starts at the result's origin and both bitmaps are the same size, so each
            // source pixel lands at its own position.
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        Canvas(result).drawPath(path, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radius$cornerType".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is MeRoundedCorners && other.radius == radius && other.cornerType == cornerType

    override fun hashCode(): Int = ID.hashCode() + radius * 10 + cornerType.ordinal

    companion object {
        private const val ID = "all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners"
    }
}
