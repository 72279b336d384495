/*
 * Binds a campaign header showing its name, budget, date range and state text. A null payload list
 * redraws all four fields. Otherwise only the fields named by known payload keys are rebound, so a
 * partial update touches just the changed views.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter.holder

import aam.allabout.me.R.id.ad_name_view
import aam.allabout.me.R.id.date_text_view
import aam.allabout.me.R.id.status_text_view
import aam.allabout.me.R.id.total_price_text_view
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.CampaignHeader
import aam.allabout.me.util.date.DateHelper
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View
import java.text.SimpleDateFormat

internal class CampaignViewHolder(itemView: View) : BaseViewHolder<CampaignHeader>(itemView) {

    companion object {}

    override fun bind(data: CampaignHeader, payloads: List<String>?) {
        if (payloads == null) {
            bindTitle(data.name)
            bindBudget(data.budget)
            bindDateInterval(data.startDate, data.endDate)
            bindStatus(data.stateName)

        } else {
            // Unknown keys are ignored, and an empty list rebinds nothing.
            payloads.forEach { payload ->
                when (payload) {
                    "key_campaign_title" -> bindTitle(data.name)
                    "key_campaign_date_interval" -> bindDateInterval(data.startDate, data.endDate)
                    "key_campaign_budget" -> bindBudget(data.budget)
                    "key_campaign_state_name" -> bindStatus(data.stateName)
                }
            }
        }
    }

    private fun bindTitle(name: String) {
        itemView.findViewById<SafeTextView>(ad_name_view).text = name
    }

    private fun bindBudget(budget: String) {
        itemView.findViewById<SafeTextView>(total_price_text_view).text = budget
    }

    private fun bindDateInterval(startDate: Long, endDate: Long) {
        // The end date is capped at the current time, so a campaign that ends in the future shows
        // today's date as its end.
        val realEndDate: Long = minOf(endDate, System.currentTimeMillis())
        // A new formatter is built on every call. Both millisecond timestamps go through it and
        // are joined with a spaced dash.
        val formatter: SimpleDateFormat = DateHelper.createDateFormat()
        val dateString: String = formatter.format(startDate) + " - " + formatter.format(realEndDate)

        itemView.findViewById<SafeTextView>(date_text_view).text = dateString
    }

    private fun bindStatus(state: String) {
        itemView.findViewById<SafeTextView>(status_text_view).text = state
    }
}
