/*
 * Declares how a screen tag plus context flags and sub-type selectors is turned into an analytics
 * place name. It extends PlaceResolver, so any implementation also serves callers that have only a
 * screen tag.
 */
package all.me.app.analytics.place

import all.me.app.analytics.place.params.ActivitiesType
import all.me.app.analytics.place.params.HotType
import all.me.app.analytics.place.params.NewsType
import all.me.app.analytics.place.params.PostType
import all.me.app.analytics.place.params.SearchType
import all.me.app.analytics.place.params.TermsType
import all.me.core.analytics.place.PlaceResolver

interface AppPlace : PlaceResolver {
    /**
     * Kotlin overrides cannot redeclare default values, so these defaults apply to every
     * implementation; a caller passing only screen gets all flags false and all selectors null.
     */
    fun determineAppPlace(
        screen: String?,
        isOwnProfile: Boolean = false,
        isOwnMagazine: Boolean = false,
        isOwnMarket: Boolean = false,
        searchType: SearchType? = null,
        termsType: TermsType? = null,
        postType: PostType? = null,
        newsType: NewsType? = null,
        hotType: HotType? = null,
        activitiesType: ActivitiesType? = null
    ): String
}
