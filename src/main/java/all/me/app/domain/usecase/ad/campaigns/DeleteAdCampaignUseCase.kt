/*
 * Calls the repository's fetchAdCampaign for the current profile and reports success as true.
 */
package all.me.app.domain.usecase.ad.campaigns

import all.me.app.data.repository.ad_campaign.AdCampaignRepository
import all.me.app.db_entity.AdCampaignEntity
import all.me.app.utils.PrefUtils
import all.me.core.domain.UseCase2
import io.reactivex.functions.Function
import io.reactivex.Observable

class DeleteAdCampaignUseCase(mAdCampaignsRepository: AdCampaignRepository)
    : UseCase2<Boolean, String>() {

    private val repository = mAdCampaignsRepository

    /**
     * The profile id is read with !!, so a missing id throws when the stream is built; repository
     * errors pass through unchanged.
     */
    override fun buildUseCaseObservable(adCampaignId: String): Observable<Boolean> {
        return repository
            .fetchAdCampaign(PrefUtils.getProfileId()!!, adCampaignId)
            .map(TrueMapper)
    }

    /**
     * Every emitted entity becomes true, so the stream never emits false.
     */
    private object TrueMapper : Function<AdCampaignEntity, Boolean> {
        override fun apply(it: AdCampaignEntity) = true
    }
}
