/*
 * Serves the ad review screen's data source by forwarding each request to one injected use case
 * and returning that use case's Observable unchanged. It keeps no state besides the injected use
 * cases, and it imposes no order on calls, so callers decide when each stream is subscribed.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.review

import all.me.app.domain.usecase.ad.campaigns.AdCampaignPriceUseCase
import all.me.app.domain.usecase.ad.campaigns.CreateAdCampaignUseCase
import all.me.app.domain.usecase.ad.campaigns.GetAdCampaignUseCase
import all.me.app.domain.usecase.currency.AdCampaignRequest
import all.me.app.domain.usecase.geo.FetchGeoPlace
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.model.ad.AdCampaign
import all.me.app.model.geo.GeoPlace
import all.me.app.model.stats.User
import all.me.app.net.model.ads.NewAcRequest
import io.reactivex.Observable

class AdReviewDataProvider(
    private val mLoadGeoPlaceUseCase: FetchGeoPlace,
    private val mLoadAdCampaignUseCase: GetAdCampaignUseCase,
    private val mCreateAdUseCase: CreateAdCampaignUseCase,
    private val mLoadUserUseCase: UserDetailsUseCase,
    private val mSyncUserUseCase: SyncUserUseCase,
    private val mLoadAdCampaignPriceUseCase: AdCampaignPriceUseCase,
    private val mRequestAdTransactionUseCase: AdCampaignRequest
) : NewAdReviewContract.NewAdReviewDataSource {
    override fun fetchGeoPlace(placeId: String): Observable<GeoPlace> {
        return mLoadGeoPlaceUseCase.execute(placeId)
    }

    override fun fetchAdCampaign(acId: String): Observable<AdCampaign> {
        return mLoadAdCampaignUseCase.execute(acId)
    }

    override fun createAd(newAcRequest: NewAcRequest): Observable<AdCampaign> {
        return mCreateAdUseCase.execute(newAcRequest)
    }

    /**
     * Uses the user use case's observe call, while fetchUserById below uses execute with the same
     * id, so the two can behave differently.
     */
    override fun fetchUser(userId: String): Observable<User> {
        return mLoadUserUseCase.observe(userId)
    }

    override fun fetchUserById(userId: String): Observable<User> {
        return mLoadUserUseCase.execute(userId)
    }

    /**
     * The user id is wrapped in SyncUserParams before the call, and the result is whatever Boolean
     * the sync use case emits.
     */
    override fun syncUser(userId: String): Observable<Boolean> {
        return mSyncUserUseCase.execute(SyncUserUseCase.SyncUserParams(userId))
    }

    override fun fetchPrice(userId: String): Observable<Double> {
        return mLoadAdCampaignPriceUseCase.execute(userId)
    }

    /**
     * The campaign id is wrapped in AdCampaignParams, and the String result comes straight from
     * AdCampaignRequest.
     */
    override fun requestAdTransaction(acId: String): Observable<String> {
        return mRequestAdTransactionUseCase.execute(AdCampaignRequest.AdCampaignParams(acId))
    }
}
