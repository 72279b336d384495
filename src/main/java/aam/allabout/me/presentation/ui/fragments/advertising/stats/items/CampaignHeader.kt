/*
 * Turns an AdCampaign into the header row's display fields: the description as name, the formatted
 * bid as budget, the state's header text, and start and end times in milliseconds. Data-class
 * equality over these fields drives StatsDiffCallback's payload keys. For example, a reach of 3
 * adds 259,200,000 ms to the start.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats.items

import aam.allabout.me.presentation.ui.fragments.posts.adapter.AdStateProvider
import all.me.app.model.ad.AdCampaign
import all.me.core.ad.Entity
import all.me.core.utils.AmountFormatter
import java.util.concurrent.TimeUnit

data class CampaignHeader(
        val name: String,
        val budget: String,
        val stateName: String,
        val startDate: Long,
        val endDate: Long
) : Entity("AcStatsHeader") {

    companion object {

        private fun budgetOf(c: AdCampaign) = AmountFormatter.formatDecimal(c.getBid())

        /**
         * Needs the campaign's post: the !! throws if getPost() returns null.
         */
        private fun previewOf(c: AdCampaign) = AdStateProvider.instance.stateFor(c.getState()).headerText(c.getPost()!!)

        // the campaign runs for `reach` days from its start
        private fun endDateOf(c: AdCampaign) = c.getTimestamp() + TimeUnit.DAYS.toMillis(c.getReach().toLong())

    }

    constructor(adCampaign: AdCampaign) : this(
            adCampaign.description,
            budgetOf(adCampaign),
            previewOf(adCampaign),
            adCampaign.getTimestamp(),
            endDateOf(adCampaign)
    )

}
