/*
 * Stores five AcStats engagement counters as decimal strings when the object is built, so display
 * needs no formatting and data-class equality compares the text; for example, 1200 impressions
 * become "1200".
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats.items

import all.me.app.model.ad.AcStats
import all.me.core.ad.Entity

data class InfoStats(
        val impressions: String,
        val clicks: String,
        val comments: String,
        val likes: String,
        val connects: String
) : Entity("AcStatsInfo") {

    constructor(acStats: AcStats) : this(
            acStats.impressions.toString(),
            acStats.clicks.toString(),
            acStats.comments.toString(),
            acStats.likes.toString(),
            acStats.connects.toString()
    )

}
