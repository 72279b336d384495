/*
 * Converts a stored AverageColor into an Android ARGB int, and returns null for a null color.
 * Fully opaque pure white is swapped for the fixed RGB 165, 166, 177.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.AverageColor
import all.me.core.utils.combineFour
import android.graphics.Color

object ColorMapper {

    fun toColor(averageColor: AverageColor?): Int? {
        return averageColor?.let {
            // The lambda receives the four channels in alpha, red, green, blue order, which
            // matches the argument order of Color.argb.
            combineFour(it.alpha, it.red, it.green, it.blue) { alpha, red, green, blue ->
                when {
                    isWhite(alpha, red, green, blue) -> Color.argb(alpha, 165, 166, 177)
                    else -> Color.argb(alpha, red, green, blue)
                }
            }
        }
    }

    private fun isWhite(alpha: Int, red: Int, green: Int, blue: Int): Boolean {
        // This is true only for exactly 255 on all four channels: an input of (255, 255, 255, 255)
        // gives argb(255, 165, 166, 177), while (254, 255, 255, 255) passes through unchanged.
        return alpha == 255 && red == 255 && green == 255 && blue == 255
    }
}
