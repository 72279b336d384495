/*
 * Asks the repository to refresh the stats of one ad campaign for the current profile and passes
 * its Boolean stream on unchanged.
 */
package all.me.app.domain.usecase.ad.stats

import all.me.app.data.repository.ad_campaign.AdCampaignRepository
import all.me.app.utils.PrefUtils
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class AdStatsPresenceUseCase(private val repository: AdCampaignRepository) : UseCase2<Boolean, String>() {

    /**
     * Uses getProfileIdOrEmpty rather than getProfileId()!!, so a missing profile does not throw
     * here.
     */
    override fun buildUseCaseObservable(acId: String): Observable<Boolean> {
        return repository
            .refreshAcStats(PrefUtils.getProfileIdOrEmpty(), acId)
    }

}
