/*
 * Copies an AdCampaign's frequency, formatted bid, reach and placement into the result row.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats.items

import all.me.app.model.ad.AdCampaign
import all.me.core.ad.Entity
import all.me.core.utils.AmountFormatter

data class ResultStats(
        val action: Int,
        val budget: String,
        val duration: Int,
        val genderRange: String,
        val placeName: String?,
        val showBottomPadding: Boolean
) : Entity("AcStatsResult") {

    constructor(adCampaign: AdCampaign) : this(
            adCampaign.getFrequency(),
            AmountFormatter.formatDecimal(adCampaign.getBid()),
            adCampaign.getReach(),
            adCampaign.getPlacementType().toString() + "-" + adCampaign.getLayout().toString(),
            adCampaign.location?.placeName,
            adCampaign.run { isResolved() || isFinished() || isClosed() }
    )

}
