/*
 * Declares the local cache for ad campaigns and their stats, with every operation returning an
 * RxJava Observable. replaceAdCampaigns writes pages of campaigns, and the campaigns are read back
 * by state, either all at once or by limit and offset. Single campaigns and their stats can be
 * saved, read and checked, and clear empties the cache.
 */
package all.me.app.data.repository.ad_campaign

import all.me.app.db_entity.AcStatsEntity
import all.me.app.db_entity.AdCampaignEntity

import io.reactivex.Observable

interface IAdCampaignLocalDataStore {
    fun saveAcStats(acStats: AcStatsEntity): Observable<Boolean>

    fun saveAdCampaign(adCampaign: AdCampaignEntity): Observable<AdCampaignEntity>

    fun getAdCampaign(adCampaignId: String): Observable<AdCampaignEntity>

    /**
     * isFirstPage is true when the page was requested with skip 0;
     * forState holds the states the page was requested for.
     */
    fun replaceAdCampaigns(
        adCampaigns: List<AdCampaignEntity>,
        forState: Array<out String>,
        isFirstPage: Boolean
    ): Observable<Boolean>

    fun getAdCampaignsByStates(states: Array<out String>): Observable<List<AdCampaignEntity>>

    /**
     * This is the paged form of getAdCampaignsByStates; either limit or offset may be null.
     */
    fun getAdCampaignsByStatesPage(
        states: Array<out String>,
        limit: Int?,
        offset: Int?
    ): Observable<List<AdCampaignEntity>>
    fun isAdCampaignCached(adCampaignId:String): Observable<Boolean>

    fun getStoredAdCampaign(adCampaignId: String): Observable<AdCampaignEntity>

    fun getAcStats(adCampaignId: String): Observable<AcStatsEntity>

    fun getCachedAcStats(adCampaignId: String): Observable<AcStatsEntity>

    fun clear()
}
