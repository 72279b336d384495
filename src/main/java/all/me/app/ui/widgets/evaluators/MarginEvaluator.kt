/*
 * Animates the margins of a group of views. For each fraction, one interpolated value between the
 * start and end margin is written to every side chosen in the builder. This happens on each view
 * whose layout params support margins.
 */
package all.me.app.ui.widgets.evaluators

import android.animation.IntEvaluator
import android.view.View
import android.view.ViewGroup

class MarginEvaluator private constructor(
    private val views: List<View>,
    private val startMargin: Int,
    private val endMargin: Int,
    private val sides: Set<Side>
) : IntEvaluator() {

    fun applyFraction(fraction: Float) {
        views.forEach { view ->
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // IntEvaluator truncates: start 0, end 10 and fraction 0.25 give 2.
                val newMargin = this@MarginEvaluator.evaluate(fraction, startMargin, endMargin)
                if (sides.contains(Side.TOP)) {
                    topMargin = newMargin
                }

                if (sides.contains(Side.BOTTOM)) {
                    bottomMargin = newMargin
                }

                if (sides.contains(Side.LEFT)) {
                    leftMargin = newMargin
                }

                if (sides.contains(Side.RIGHT)) {
                    rightMargin = newMargin
                }
                // Assigning the params back makes the view lay out again with the new margins.
                view.layoutParams = this
            }
        }
    }

    class MarginBuilder(
        private val startMargin: Int,
        private val endMargin: Int
    ) {
        private val views = ArrayList<View>()
        /**
         * This is an ordered set, so adding the same side twice has no effect.
         */
        private val sides = LinkedHashSet<Side>()

        fun addView(view: View): MarginBuilder {
            views.add(view)
            return this
        }

        fun addTopSide(): MarginBuilder {
            sides.add(Side.TOP)
            return this
        }

        fun addLeftSide(): MarginBuilder {
            sides.add(Side.LEFT)
            return this
        }

        fun addRightSide(): MarginBuilder {
            sides.add(Side.RIGHT)
            return this
        }

        fun build(): MarginEvaluator {
            return MarginEvaluator(views, startMargin, endMargin, sides)
        }
    }
}
