/*
 * Draws one vertical bar per age range of an AgeRangeStats item, rebuilding the bar rows from
 * scratch on every bind.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter.holder

import aam.allabout.me.R.id.ageRangeContainer
import aam.allabout.me.R.id.ageRangePercent
import aam.allabout.me.R.id.ageRangeText
import aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter.VerticalProgressBar
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.AgeRangeStats
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.allabout.me.R

internal class AgeStatsViewHolder(itemView: View) : BaseViewHolder<AgeRangeStats>(itemView) {
    override fun bind(data: AgeRangeStats, payloads: List<String>?) {
        val inflater: LayoutInflater = LayoutInflater.from(itemView.context)

        // Rows from a previous bind are removed first, otherwise rebinding would append a second
        // set of bars.
        itemView.findViewById<LinearLayout>(ageRangeContainer).removeAllViews()

        // Bars are scaled against the largest value, not against 100. With ranges of 30 and 60,
        // the second bar is full and the first is half full. An empty map gives 0.
        val maxValue: Int = data.ranges.values.max() ?: 0
        val topPercent: Int = data.ranges.values.sum()

        for ((ageRange: String, percent: Int) in data.ranges) {
            // Passing the container with attachToRoot false yields LinearLayout layout params,
            // which the cast below relies on, without adding the view yet.
            val view: View = inflater.inflate(
                    R.layout.ad_stats_item_age_range,
                    itemView.findViewById<LinearLayout>(ageRangeContainer),
                    false
            )

            view.findViewById<SafeTextView>(ageRangeText).text = ageRange
            with(view.findViewById<VerticalProgressBar>(ageRangePercent)) {
                max = maxValue
                progress = if (topPercent > 0) percent else 0
            }

            (view.layoutParams as LinearLayout.LayoutParams).also {
                // A weight of 1 on every row gives each bar an equal share of the container's
                // leftover space.
                it.weight = 1f
                view.layoutParams = it
            }

            itemView.findViewById<LinearLayout>(ageRangeContainer).addView(view)
        }
    }
}
