package all.me.app.model.ad

/**
 * An ad campaign's statistics. The order is the one AcStatsMapper passes: clicks by gender
 * (unspecified, male, female, other), impressions, clicks on the link, reactions, then clicks by
 * age bucket.
 */
data class AcStats(
    val unspecifiedGenderClicks: Int,
    val manClicks: Int,
    val womenClicks: Int,
    val otherGenderClicks: Int,
    val impressions: Int,
    val clicks: Int,
    val likes: Int,
    val connects: Int,
    val comments: Int,
    val subscriptions: Int,
    val age0to17: Int,
    val age18to20: Int,
    val age21to25: Int,
    val age26to30: Int,
    val age31to35: Int,
    val age36to40: Int,
    val age41to50: Int,
    val age51to100: Int
)
