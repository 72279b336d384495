/*
 * Carries click counts by gender from AcStats; otherClicks merges the other and unspecified
 * counts, so 3 and 2 give 5.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats.items

import all.me.app.model.ad.AcStats
import all.me.core.ad.Entity

data class GenderStats(
        val manClicks: Int,
        val womenClicks: Int,
        val otherClicks: Int
) : Entity("AcStatsGender") {

    constructor(acStats: AcStats) : this(
            acStats.manClicks,
            acStats.womenClicks,
            acStats.otherGenderClicks + acStats.unspecifiedGenderClicks
    )

}
