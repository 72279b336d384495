/*
 * Fades a group of views between two alpha values and keeps their enabled state in step with the
 * fade. The nested builder collects the views and settings, and the caller then passes animation
 * fractions to applyFraction.
 */
package all.me.app.ui.widgets.evaluators

import android.animation.FloatEvaluator
import android.view.View

class AlphaEvaluator private constructor(
    private val views: List<View>,
    private val startAlpha: Float,
    private val endAlpha: Float,
    private val enabledAtZero: Boolean
) : FloatEvaluator() {

    fun applyFraction(fraction: Float) {
        // This is a linear mix, start + fraction × (end − start). With the defaults 0 and 1,
        // fraction 0.3 gives alpha 0.3, and fraction 0 gives 0, which disables the views.
        val alpha = this.evaluate(fraction, startAlpha, endAlpha)
        views.forEach {
            it.alpha = alpha
            // Enabled whenever alpha is nonzero. At zero alpha, enabled only when
            // enabledAtZero is true.
            it.isEnabled = enabledAtZero || alpha != 0f
        }
    }

    class AlphaBuilder {
        private val views = ArrayList<View>()
        /**
         * The defaults fade in from fully transparent to opaque.
         */
        private var startAlpha = 0f
        private var endAlpha = 1f
        private var enabledAtZero = false


        fun addViews(vararg views: View): AlphaBuilder {
            this.views.addAll(views)
            return this
        }

        fun setStartAlpha(alpha: Float): AlphaBuilder {
            startAlpha = alpha
            return this
        }

        fun setEndAlpha(alpha: Float): AlphaBuilder {
            endAlpha = alpha
            return this
        }

        fun setEnabledAtZero(enabled: Boolean): AlphaBuilder {
            enabledAtZero = enabled
            return this
        }

        fun build(): AlphaEvaluator {
            return AlphaEvaluator(views, startAlpha, endAlpha, enabledAtZero)
        }
    }
}
