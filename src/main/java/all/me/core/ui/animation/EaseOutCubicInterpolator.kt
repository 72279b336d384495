/*
 * Cubic ease-out, 1 − (1 − t)³, starting fast and stopping gently, so 0.5 maps to 0.875.
 */
package all.me.core.ui.animation

import android.view.animation.Interpolator
import kotlin.math.pow

class EaseOutCubicInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
        return 1.0f - (1 - input).pow(3)
    }

}
