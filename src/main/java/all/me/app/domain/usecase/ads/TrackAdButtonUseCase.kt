/*
 * Records an ad button action by calling the repository's finishAd with the user id and ad id,
 * passing the Boolean result straight through; the base class receives the loadCount and loadItems
 * schedulers.
 */
package all.me.app.domain.usecase.ads

import all.me.app.data.repository.ad.AdRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class TrackAdButtonUseCase(
    schedulerProvider: RxDataSource,
    private val mAppRepository: AdRepository
) : UseCase2<Boolean, UserItemParams>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: UserItemParams): Observable<Boolean> {
        return mAppRepository.finishAd(params.userId, params.id)
    }
}
