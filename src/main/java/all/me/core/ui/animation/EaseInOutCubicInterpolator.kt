/*
 * Cubic ease-in-out: the input is doubled, the first half rises as 4t³ and the second half mirrors
 * it, so 0.5 maps to 0.5.
 */
package all.me.core.ui.animation

import android.view.animation.Interpolator
import kotlin.math.absoluteValue
import kotlin.math.pow

class EaseInOutCubicInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
        val size: Float = input * 2
        if (size < 1) {
            return 0.5f * size.pow(3)
        }

        return 1 - 0.5f * ((2 - size).pow(3)).absoluteValue
    }
}
