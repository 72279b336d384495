/*
 * Elastic ease-out: an exponentially decaying sine of amplitude 1.2 around 1, which overshoots
 * before settling.
 */
package all.me.core.ui.animation

import android.view.animation.Interpolator
import kotlin.math.pow

class EaseOutElasticInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
        if (input == 0.0f || input == 1.0f) {
            return input
        }

        val p: Double = 1.0
        val a: Double = 1.2
        // This phase shift makes a·sin(−2πs) equal −1, so the curve starts at 0.
        val s: Double = (p / (2 * Math.PI)) * Math.asin(1 / a)

        return (a * 2.0f.pow(-10 * input) * Math.sin(((input - s) * (2 * Math.PI)) / p) + p).toFloat()
    }
}
