/*
 * Interpolates view margins for an animation fraction. The builder collects each view with its
 * margin targets. For every group, applyFraction computes each target's value with
 * IntEvaluator.evaluate, writes it to the matching margin side, and reassigns the layout params.
 */
package all.me.app.ui.widgets.evaluators.position

import all.me.app.ui.widgets.evaluators.Side
import android.animation.IntEvaluator
import android.view.View
import android.view.ViewGroup

/**
 * Calculate margins for each side
 */
class PositionEvaluator private constructor(private val groups: List<PositionGroup>) : IntEvaluator() {

    fun applyFraction(fraction: Float) {
        for (group in groups) {
            // Views whose layout params carry no margins are skipped.
            val lp = group.view.layoutParams as? ViewGroup.MarginLayoutParams ?: continue
            for (target in group.targets) {
                val value = evaluate(fraction, target.start, target.end)
                when (target.side) {
                    Side.LEFT -> lp.leftMargin = value
                    Side.TOP -> lp.topMargin = value
                    Side.RIGHT -> lp.rightMargin = value
                    Side.BOTTOM -> lp.bottomMargin = value
                    else -> {}
                }
            }
            // Reassigning the params makes the view request a new layout.
            group.view.layoutParams = lp
        }
    }

    class PositionEvaluatorBuilder {
        private val groups = ArrayList<PositionGroup>()
        fun add(view: View, targets: List<PositionTarget>): PositionEvaluatorBuilder {
            groups.add(PositionGroup(view, targets))
            return this
        }

        fun add(view: View, target: PositionTarget) = add(view, listOf(target))

        fun build() = PositionEvaluator(groups)
    }
}
