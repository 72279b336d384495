/*
 * Finishes an ad campaign through the campaign repository, given a user id and a campaign id, and
 * maps the entity it emits to an AdCampaign model. The base class receives the loadCount and
 * loadItems schedulers, in that order.
 */
package all.me.app.domain.usecase.ads

import all.me.app.data.repository.ad_campaign.AdCampaignRepository
import all.me.app.db_entity.AdCampaignEntity
import all.me.app.domain.mapper.AdCampaignMapper
import all.me.app.model.ad.AdCampaign
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.functions.Function
import io.reactivex.Observable

class FinishAdCampaignUseCase(
    schedulerProvider: RxDataSource,
    private val mAdCampaignRepository: AdCampaignRepository
) : UseCase2<AdCampaign, UserItemParams>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: UserItemParams): Observable<AdCampaign> {
        return mAdCampaignRepository.finishAdCampaign(params.userId, params.id).map(AdCampaignTransformer)
    }

    /**
     * AdCampaignMapper is built with a constructor call, so a new mapper instance is created for
     * every entity the repository emits.
     */
    private object AdCampaignTransformer : Function<AdCampaignEntity, AdCampaign> {
        override fun apply(it: AdCampaignEntity): AdCampaign {
            return AdCampaignMapper().map(it)
        }
    }
}
