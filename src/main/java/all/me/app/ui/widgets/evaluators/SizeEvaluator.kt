/*
 * Animates the width and height of a group of views. The builder records optional start–end pairs,
 * and applyFraction writes the interpolated width and height into each view's layout params
 * through combineTwo.
 */
package all.me.app.ui.widgets.evaluators

import all.me.core.utils.combineTwo
import android.animation.IntEvaluator
import android.view.View

class SizeEvaluator private constructor(
    private val views: List<View>,
    private val widthStart: Int?,
    private val widthEnd: Int?,
    private val heightStart: Int?,
    private val heightEnd: Int?
) : IntEvaluator() {

    fun applyFraction(fraction: Float) {
        views.forEach { view ->
            combineTwo(widthStart, widthEnd) { start, end ->
                view.layoutParams = view.layoutParams.apply {
                    // For example, a width going from 100 to 300 at fraction 0.5 gives 200 pixels;
                    // IntEvaluator drops any fractional part.
                    width = this@SizeEvaluator.evaluate(fraction, start, end)
                }
            }

            combineTwo(heightStart,heightEnd) {start, end ->
                view.layoutParams = view.layoutParams.apply {
                    // Assigning the params back makes the view lay out again at its new height.
                    height = this@SizeEvaluator.evaluate(fraction, start, end)
                }
            }
        }
    }

    class SizeBuilder {
        private val views = ArrayList<View>()
        /**
         * These stay null unless setWidth or setHeight is called.
         */
        private var widthStart: Int? = null
        private var widthEnd: Int? = null
        private var heightStart: Int? = null
        private var heightEnd: Int? = null


        fun addViews(vararg views: View): SizeBuilder {
            this.views.addAll(views)
            return this
        }

        /**
         * first is the size at fraction 0, and second is the size at fraction 1.
         */
        fun setWidth(first: Int, second: Int): SizeBuilder {
            widthStart = first
            widthEnd = second
            return this
        }

        fun setHeight(first: Int, second: Int): SizeBuilder {
            heightStart = first
            heightEnd = second
            return this
        }

        fun build(): SizeEvaluator {
            return SizeEvaluator(views, widthStart, widthEnd, heightStart, heightEnd)
        }
    }
}
