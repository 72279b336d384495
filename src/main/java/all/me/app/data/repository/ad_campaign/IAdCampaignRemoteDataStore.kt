/*
 * Declares the server-side operations that the repository wraps. Each of them returns an
 * Observable of the server's result. The repository then saves or replaces these results in the
 * local store, except for getAcSummary, which it passes straight through.
 */
package all.me.app.data.repository.ad_campaign

import all.me.app.db_entity.AcStatsEntity
import all.me.app.db_entity.AdCampaignEntity
import all.me.app.db_entity.PriceEntity
import all.me.app.net.model.ads.NewAcRequest
import all.me.app.net.paging.ListResponse

import io.reactivex.Observable

interface IAdCampaignRemoteDataStore {
    fun getAcSummary(userId: String): Observable<PriceEntity>

    fun createAdCampaign(userId: String, newAcRequest: NewAcRequest): Observable<AdCampaignEntity>

    /**
     * Here skip and limit may be null, though the repository always passes non-null values. The
     * ListResponse carries both the items and the meta.
     */
    fun getAdCampaignPage(
        userId: String,
        start: Int?,
        skip: Int?,
        limit: Int?,
        search: String?,
        states: Array<out String>
    ): Observable<ListResponse<AdCampaignEntity>>

    fun fetchAdCampaign(userId: String, adCampaignId: String): Observable<AdCampaignEntity>

    /**
     * Emits a Boolean instead of the updated campaign, which is why the repository fetches the
     * campaign again afterwards.
     */
    fun finishAdCampaign(userId: String,adCampaignId: String): Observable<Boolean>

    fun fetchAcStats(userId: String, adCampaignId: String): Observable<AcStatsEntity>
}
