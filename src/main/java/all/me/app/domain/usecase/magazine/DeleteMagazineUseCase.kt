/*
 * Deletes a magazine by id, then checks whether it is blocked and looks up the current user by the
 * stored profile id, in that order. Both later results are discarded and each emission becomes
 * true. An error at any step fails the result, and a step that emits nothing yields no true.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class DeleteMagazineUseCase constructor(
    schedulerProvider: RxDataSource,
    private val magazineRepository: IMagazineRepository,
    private val userRepository: IUserExtendedLocalDataStore
) : UseCase2<Boolean, String>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: String): Observable<Boolean> {
        return magazineRepository
            .deleteMagazine(params)
            .flatMap { magazineRepository.isMagazineBlocked(params) }
            .flatMap { userRepository.getUserById(PrefUtils.getProfileIdOrEmpty()) }
            .map { true }
    }
}
