/*
 * Animates the text size of a set of TextViews between two sizes. Each applyFraction call writes
 * the interpolated size to every view.
 */
package all.me.app.ui.widgets.evaluators

import android.animation.FloatEvaluator
import android.util.TypedValue
import android.widget.TextView

class TextSizeEvaluator private constructor(
    private val textViews: List<TextView>,
    private val startSize: Float,
    private val endSize: Float
) : FloatEvaluator() {

    fun applyFraction(fraction: Float) {
        // Start 12, end 24 and fraction 0.5 give 18; the unit below makes this 18 pixels, not sp.
        val scaleFactor = this.evaluate(fraction, startSize, endSize)
        textViews.forEach {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFactor)
        }
    }

    class TextSizeBuilder(
        private val startSize: Float,
        private val endSize: Float
    ) {
        private val textViews = ArrayList<TextView>()

        fun addTextViews(vararg views: TextView): TextSizeBuilder {
            textViews.addAll(views)
            return this
        }

        fun build(): TextSizeEvaluator {
            return TextSizeEvaluator(textViews, startSize, endSize)
        }
    }
}
