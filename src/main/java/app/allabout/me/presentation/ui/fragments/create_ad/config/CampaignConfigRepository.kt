/*
 * Forwards each contract method's single id to one of four injected use cases and returns that use
 * case's Observable unchanged; it holds no state, so call order is left to its callers.
 */
package app.allabout.me.presentation.ui.fragments.create_ad.config

import all.me.app.domain.usecase.ad.campaigns.AdCampaignPriceUseCase
import all.me.app.domain.usecase.geo.FetchGeoPlace
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.model.geo.GeoPlace
import all.me.app.model.stats.User
import io.reactivex.Observable

class CampaignConfigRepository(private val mLoadGeoPlaceUseCase: FetchGeoPlace,
                               private val mGetAcCampaignPriceUseCase: AdCampaignPriceUseCase,
                               private val mLoadUserUseCase: UserDetailsUseCase,
                               private val mSyncUserUseCase: SyncUserUseCase): CreateAdConfigContract.LocationRepository {

    /**
     * This method and loadAd both use the same user use case: this one calls observe, loadAd calls
     * execute.
     */
    override fun loadAdDetails(userId: String): Observable<User> = mLoadUserUseCase.observe(userId)

    override fun loadAd(userId: String): Observable<User> = mLoadUserUseCase.execute(userId)

    /**
     * The bare userId is wrapped in SyncUserParams before the sync use case runs.
     */
    override fun validateAddress(userId: String): Observable<Boolean> = mSyncUserUseCase.execute(SyncUserUseCase.SyncUserParams(userId))

    override fun getPriceEstimate(userId: String): Observable<Double> = mGetAcCampaignPriceUseCase.execute(userId)

    override fun findPlace(placeId: String): Observable<GeoPlace> = mLoadGeoPlaceUseCase.execute(placeId)

}
