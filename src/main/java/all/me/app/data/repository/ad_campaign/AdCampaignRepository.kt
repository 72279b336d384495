/*
 * Declares the ad campaign data contract, with every result delivered as an RxJava Observable.
 * Callers can read cached campaigns and stats, page or fetch campaigns from the server, create or
 * finish a campaign, refresh stats and clear the cache. In the implementation, methods that reach
 * the server also write their result locally, so later local reads see it.
 */
package all.me.app.data.repository.ad_campaign

import all.me.app.db_entity.AcStatsEntity
import all.me.app.db_entity.AdCampaignEntity
import all.me.app.db_entity.PriceEntity
import all.me.app.net.model.ads.NewAcRequest
import all.me.core.db_entity.MetaEntity2

import io.reactivex.Observable

interface AdCampaignRepository {

    fun getAdCampaignsByStates(states: Array<out String>): Observable<List<AdCampaignEntity>>

    /**
     * Both limit and offset may be null, and the implementation passes them unchanged to the local
     * store.
     */
    fun getAdCampaignsByStatesPage(states: Array<out String>, limit: Int?, offset: Int?): Observable<List<AdCampaignEntity>>

    /**
     * Reads the local store only; loadAdCampaign adds the remote fallback.
     */
    fun getAdCampaign(adCampaignId: String): Observable<AdCampaignEntity>

    /**
     * Emits only the page's MetaEntity2. The page items are stored locally, where
     * getAdCampaignsByStates and getAdCampaignsByStatesPage can read them.
     */
    fun getAdCampaignPage(
        userId: String,
        start: Int?,
        skip: Int,
        limit: Int,
        search: String?,
        states: Array<String>
    ): Observable<MetaEntity2>

    fun fetchAdCampaign(userId: String, adCampaignId: String): Observable<AdCampaignEntity>

    fun isAdCampaignCached(acId:String): Observable<Boolean>

    fun loadAdCampaign(userId:String, adCampaignId: String): Observable<AdCampaignEntity>

    fun getStoredAdCampaign(adCampaignId: String): Observable<AdCampaignEntity>

    fun getAcSummary(userId: String): Observable<PriceEntity>

    fun createAdCampaign(userId: String, newAcRequest: NewAcRequest): Observable<AdCampaignEntity>

    fun finishAdCampaign(userId: String, adCampaignId: String): Observable<AdCampaignEntity>

    fun getAcStats(adCampaignId: String): Observable<AcStatsEntity>

    fun getCachedAcStats(adCampaignId: String): Observable<AcStatsEntity>

    /**
     * Emits the Boolean from the local save, not the stats themselves.
     */
    fun refreshAcStats(userId: String, adCampaignId: String): Observable<Boolean>

    fun clear()
}
