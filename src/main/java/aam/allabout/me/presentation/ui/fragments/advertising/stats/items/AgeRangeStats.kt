/*
 * Wraps an AcStats record's eight age-bucket counts in a map from label to count. mapOf keeps
 * insertion order, so iterating ranges yields the buckets from youngest to oldest.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats.items

import all.me.app.model.ad.AcStats
import all.me.core.ad.Entity

data class AgeRangeStats(val ranges: Map<String, Int>) : Entity("AcStatsAgeRange") {

    constructor(acStats: AcStats) : this(mapOf(
            "0-17" to acStats.age0to17,
            "18-20" to acStats.age18to20,
            "21-25" to acStats.age21to25,
            "26-30" to acStats.age26to30,
            "31-35" to acStats.age31to35,
            "36-40" to acStats.age36to40,
            "41-50" to acStats.age41to50,
            "51-100" to acStats.age51to100
    ))

}
