/*
 * Mixes a color toward white or replaces its alpha, keeping the other channels. The top-level
 * functions hold the math, and ColorUtils forwards to them as static methods for Java callers.
 */
package all.me.core.utils

import android.graphics.Color
import androidx.annotation.ColorInt

fun blendWithWhite(@ColorInt color: Int, fraction: Float): Int {
    val red = Color.red(color)
    val green = Color.green(color)
    val blue = Color.blue(color)
    // This works out to red * (1 - fraction) + 255 * fraction, cut down to an Int. For example,
    // red 100 at fraction 0.5 gives 50 + 127.5, which becomes 177. Fraction 0 keeps the channel
    // and fraction 1 gives 255.
    val newRed = (red * (1 - fraction) / 255 + fraction) * 255
    val newGreen = (green * (1 - fraction) / 255 + fraction) * 255
    val newBlue = (blue * (1 - fraction) / 255 + fraction) * 255
    return Color.argb(Color.alpha(color), newRed.toInt(), newGreen.toInt(), newBlue.toInt())
}

fun withAlpha(@ColorInt color: Int, alpha: Float): Int {
    // Alpha is cut down, not rounded: 0.5 gives 127.
    return Color.argb((255 * alpha).toInt(), Color.red(color), Color.green(color), Color.blue(color))
}

object ColorUtils {
    @JvmStatic
    fun blendWithWhite(@ColorInt color: Int, fraction: Float): Int = all.me.core.utils.blendWithWhite(color, fraction)

    @JvmStatic
    fun withAlpha(@ColorInt color: Int, alpha: Float): Int = all.me.core.utils.withAlpha(color, alpha)
}
