/*
 * Caches two kinds of border geometry so that each distinct set of arguments is built only once.
 * getBorderBitmap renders the path from buildCornerPath into a white bitmap. getBorderPath returns
 * the path from buildBorderPath, which also takes the stroke width into account. Each method
 * checks its own map first and builds only on a miss, so repeated calls with equal keys return the
 * same stored object.
 */
package all.me.app.ui.widgets.imageview.pool

import all.me.app.model.adapter.RoundCornerType
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF

class BorderBitmapCache : CornerPathFactory() {
    private val bitmapCache: MutableMap<Key, Bitmap> = mutableMapOf()
    private val pathCache: MutableMap<BorderKey, Path> = mutableMapOf()

    fun getBorderBitmap(
        bounds: RectF, roundCornerType: RoundCornerType, cornerSize: Float,
    ): Bitmap {
        // Stroke width is not part of this key, so bitmaps are looked up by bounds, corner type
        // and corner size only.
        val key = Key(bounds, roundCornerType, cornerSize)
        var bitmap = bitmapCache[key]
        if (bitmap == null) {
            val borderPath = buildCornerPath(bounds, cornerSize, roundCornerType)
            // The float bounds are truncated for the bitmap size, so a 99.7 by 40.2 rect gives a
            // 99 by 40 bitmap.
            bitmap = renderPath(
                bounds.width().toInt(),
                bounds.height().toInt(),
                borderPath,
                Color.WHITE,
            )
            bitmapCache[key] = bitmap
        }
        return bitmap
    }

    fun getBorderPath(
        bounds: RectF,
        roundCornerType: RoundCornerType,
        cornerSize: Float,
        strokeWidth: Float,
    ): Path {
        val key = BorderKey(bounds, roundCornerType, cornerSize, strokeWidth)
        var path = pathCache[key]
        if (path == null) {
            path = buildBorderPath(
                bounds,
                cornerSize,
                strokeWidth,
                roundCornerType,
            )
            pathCache[key] = path
        }
        return path
    }

    /**
     * The key holds the caller's RectF by reference, so changing that rect after caching changes
     * the stored key's equality and hash, and the entry may no longer be found.
     */
    private class BorderKey(
        private val bounds: RectF,
        private val roundCornerType: RoundCornerType,
        private val cornerRadius: Float,
        private val borderWidth: Float,
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BorderKey) return false

            if (bounds != other.bounds) return false
            if (roundCornerType != other.roundCornerType) return false
            // Using compareTo makes NaN equal NaN and makes 0.0f differ from -0.0f, which matches
            // the Float hashCode used below, so equal keys always hash alike.
            if (cornerRadius.compareTo(other.cornerRadius) != 0) return false
            if (borderWidth.compareTo(other.borderWidth) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            var result = bounds.hashCode()
            result = 31 * result + roundCornerType.hashCode()
            result = 31 * result + cornerRadius.hashCode()
            result = 31 * result + borderWidth.hashCode()
            return result
        }

        override fun toString(): String {
            return "BorderKey(bounds=$bounds, " +
                "roundCornerType=$roundCornerType, " +
                "cornerRadius=$cornerRadius, " +
                "borderWidth=$borderWidth)"
        }
    }
}
