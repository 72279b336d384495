/*
 * Fetches ads from the repository, forwarding the Boolean parameter and the result unchanged;
 * unlike the other ad use cases here, it gives no schedulers to its base class.
 */
package all.me.app.domain.usecase.ads

import all.me.app.data.repository.ad.AdRepository
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SyncAdsUseCase(
    private val repository: AdRepository
) : UseCase2<Boolean, Boolean>() {

    override fun buildUseCaseObservable(params: Boolean): Observable<Boolean> {
        return repository.fetchAds(params)
    }
}
