/*
 * Loads one ad campaign for the current profile by id and converts the entity into the domain
 * model.
 */
package all.me.app.domain.usecase.ad.campaigns

import all.me.app.data.repository.ad_campaign.AdCampaignRepository
import all.me.app.db_entity.AdCampaignEntity
import all.me.app.domain.mapper.AdCampaignMapper
import all.me.app.model.ad.AdCampaign
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.functions.Function
import io.reactivex.Observable

class GetAdCampaignUseCase(schedulerProvider: RxDataSource,
                           mAdCampaignsRepository: AdCampaignRepository)
    : UseCase2<AdCampaign, String>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    private val repository = mAdCampaignsRepository

    /**
     * getProfileId()!! runs at build time, so no profile id means a NullPointerException before
     * subscription. Each entity from loadAdCampaign is mapped with a new AdCampaignMapper.
     */
    override fun buildUseCaseObservable(adCampaignId: String): Observable<AdCampaign> {
        return repository
            .loadAdCampaign(PrefUtils.getProfileId()!!, adCampaignId)
            .map(GetCampaignToModel)
    }

    private object GetCampaignToModel : Function<AdCampaignEntity, AdCampaign> {
        override fun apply(it: AdCampaignEntity) = AdCampaignMapper().map(it)
    }
}
