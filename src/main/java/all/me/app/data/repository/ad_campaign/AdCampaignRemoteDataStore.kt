/*
 * Forwards ad campaign and stats requests for a user to AdApi and returns its Observables
 * unchanged. The one exception is fetchAdCampaign, which reduces the returned campaign list to its
 * first element.
 */
package all.me.app.data.repository.ad_campaign

import all.me.app.db_entity.AcStatsEntity
import all.me.app.db_entity.AdCampaignEntity
import all.me.app.db_entity.PriceEntity
import all.me.app.net.ads.AdApi
import all.me.app.net.model.ads.NewAcRequest
import all.me.app.net.paging.ListResponse

import io.reactivex.Observable

class AdCampaignRemoteDataStore(
    private val adsApiService: AdApi
) : IAdCampaignRemoteDataStore {

    override fun getAcSummary(userId: String): Observable<PriceEntity> {
        return adsApiService.getAdSettings(userId)
    }

    override fun getAdCampaignPage(
        userId: String,
        fromDate: Int?,
        skip: Int?,
        limit: Int?,
        sortBy: String?,
        states: Array<out String>
    ): Observable<ListResponse<AdCampaignEntity>> {
        return adsApiService.getAdCampaigns(userId, fromDate, skip, limit, sortBy, states)
    }

    override fun createAdCampaign(userId: String, newAcRequest: NewAcRequest): Observable<AdCampaignEntity> {
        return adsApiService.createAdCampaign(userId, newAcRequest)
    }

    override fun fetchAdCampaign(userId: String, adCampaignId: String): Observable<AdCampaignEntity> {
        // On an empty list, first() throws NoSuchElementException, which map delivers to the
        // subscriber as an error.
        return adsApiService.getAdCampaign(userId, adCampaignId).map(FirstCampaignMapper)
    }

    override fun finishAdCampaign(userId: String, adId: String): Observable<Boolean> {
        // Finishing a campaign is sent as the API's delete request for that campaign.
        return adsApiService.deleteAdCampaign(userId, adId)
    }

    override fun fetchAcStats(userId: String, adCampaignId: String): Observable<AcStatsEntity> {
        return adsApiService.getAcStats(userId, adCampaignId)
    }
}
