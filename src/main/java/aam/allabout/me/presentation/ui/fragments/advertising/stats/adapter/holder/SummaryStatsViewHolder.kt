/*
 * Fills five statistic rows (reach, clicks, likes, comments and saved), each as a localized label
 * followed by a value that the item already holds as a string.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter.holder

import aam.allabout.me.R.id.clicksView
import aam.allabout.me.R.id.commentsView
import aam.allabout.me.R.id.connectsView
import aam.allabout.me.R.id.likesView
import aam.allabout.me.R.id.reachView
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.InfoStats
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View
import android.widget.TextView
import app.allabout.me.R

internal class SummaryStatsViewHolder(itemView: View) : BaseViewHolder<InfoStats>(itemView) {
    override fun bind(data: InfoStats, payloads: List<String>?) {
        // Joins label and value with one space, so a label of Reach and a value of 120 give Reach
        // 120. The label string is looked up again on every bind.
        val format: (Int, String) -> String = { resId: Int, value: String ->
            "${LocaleUtils.getString(resId)} $value"
        }

        itemView.findViewById<SafeTextView>(reachView).text = format(R.string.ad_stats_reach, data.impressions)
        itemView.findViewById<SafeTextView>(clicksView).text = format(R.string.ad_clicks, data.clicks)
        itemView.findViewById<TextView>(likesView).text = format(R.string.post_tab_liked, data.likes)
        itemView.findViewById<TextView>(commentsView).text = format(R.string.general_comments, data.comments)
        itemView.findViewById<TextView>(connectsView).text = format(R.string.post_tab_saved, data.connects)
    }
}
