/*
 * Fetches the ad campaign price summary for a user and emits only its price value as a Double.
 */
package all.me.app.domain.usecase.ad.campaigns

import all.me.app.data.repository.ad_campaign.AdCampaignRepository
import all.me.app.db_entity.PriceEntity
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.functions.Function
import io.reactivex.Observable

open class AdCampaignPriceUseCase(schedulerProvider: RxDataSource,
                                  mAdsRepository: AdCampaignRepository)
    : UseCase2<Double, String>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    private val repository = mAdsRepository

    /**
     * Each summary entity from getAcSummary becomes a single Double through CampaignPriceMapper.
     */
    override fun buildUseCaseObservable(userId: String): Observable<Double> {
        return repository.getAcSummary(userId)
                .map(CampaignPriceMapper)
    }

    private object CampaignPriceMapper : Function<PriceEntity, Double> {
        override fun apply(it: PriceEntity) = it.price
    }
}
