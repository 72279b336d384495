/*
 * Shows click counts by gender as a three-ring circle diagram plus three colored count labels.
 * bind turns each count into a whole percentage of the total and tops up the other share so that
 * rounding losses still fill the circle. It then passes the parts to the diagram, with the total
 * as the center value. Ring widths are converted to pixels once, and each label's container gets a
 * rounded background in the same color as its ring.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter.holder

import aam.allabout.me.R.id.genderMenContainer
import aam.allabout.me.R.id.genderMenCount
import aam.allabout.me.R.id.genderOtherContainer
import aam.allabout.me.R.id.genderOtherCount
import aam.allabout.me.R.id.genderWomenContainer
import aam.allabout.me.R.id.genderWomenCount
import aam.allabout.me.R.id.gender_diagram
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.GenderStats
import aam.allabout.me.presentation.ui.widgets.diagrams.CircleDiagramPart
import aam.allabout.me.presentation.ui.widgets.diagrams.CircleDiagramView
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import app.allabout.me.R
import kotlin.math.roundToInt
import org.jetbrains.anko.backgroundDrawable

internal class GenderStatsViewHolder(itemView: View) : BaseViewHolder<GenderStats>(itemView) {

    companion object {
        /**
         * Outer, middle and inner ring widths in pixels, assigned to men, women and other in that
         * order.
         */
        private val outerRingWidth = ResourceUtils.dpToPxFloat(44)
        private val middleRingWidth = ResourceUtils.dpToPxFloat(30)
        private val innerRingWidth = ResourceUtils.dpToPxFloat(18)
    }

    @Suppress("MagicNumber") // Math and zero must be ok
    override fun bind(data: GenderStats, payloads: List<String>?) = data.run {
        val total = manClicks + womenClicks + otherClicks

        // Returns 0 when either value is 0, which keeps a zero total from causing a division.
        // Otherwise it rounds to the nearest percent, so 1 of 3 gives 33.
        fun percentOf(one: Int, two: Int): Int =
                if (one != 0 && two != 0) {
                    ((one.toFloat() / two) * 100).roundToInt()
                } else {
                    0
                }

        var menPercentage = percentOf(manClicks, total)
        val womenPercentage = percentOf(womenClicks, total)
        var otherPercentage = percentOf(otherClicks, total)

        // Rounding may leave the sum below 100; the remainder goes to the last part
        val dif = 100 - (menPercentage + womenPercentage + otherPercentage)
        // For example, counts of 1, 1 and 1 give 33 each, dif is 1 and other becomes 34. With all
        // counts at 0 every percent is 0, so other receives the full 100. A negative dif is left
        // as it is.
        if (dif > 0) otherPercentage += dif

        val menColor = ResourceUtils.getColor(R.color.secondary_15)
        val womenColor = ResourceUtils.getColor(R.color.common_15)
        val otherColor = ResourceUtils.getColor(R.color.regular_6)

        itemView.findViewById<CircleDiagramView>(gender_diagram).show()
        // The center shows the localized reach text with the summed clicks as its value, and the
        // parts go in the same order as the ring widths.
        itemView.findViewById<CircleDiagramView>(gender_diagram)
                .setDiagramData(
                        LocaleUtils.getString(R.string.ad_stats_reach),
                        total.toString(),
                        listOf(
                                CircleDiagramPart("", menPercentage, menColor, outerRingWidth),
                                CircleDiagramPart("", womenPercentage, womenColor, middleRingWidth),
                                CircleDiagramPart("", otherPercentage, otherColor, innerRingWidth)
                        )
                )

        itemView.findViewById<SafeTextView>(genderMenCount).bindGenderCount(
                itemView.findViewById(genderMenContainer),
                manClicks,
                menColor
        )

        itemView.findViewById<SafeTextView>(genderWomenCount).bindGenderCount(
                itemView.findViewById(genderWomenContainer),
                womenClicks,
                womenColor
        )

        itemView.findViewById<SafeTextView>(genderOtherCount).bindGenderCount(
                itemView.findViewById(genderOtherContainer),
                otherClicks,
                otherColor
        )
    }

    private fun TextView.bindGenderCount(container: View, count: Int, color: Int) {
        text = count.toString()
        // A new GradientDrawable is made on every call, filled with the ring's color and rounded
        // by the shared small radius dimension.
        container.backgroundDrawable = GradientDrawable().apply {
            setColor(color)
            cornerRadius = ResourceUtils.getDimen(R.dimen.radiusSmaller)
        }
    }
}
