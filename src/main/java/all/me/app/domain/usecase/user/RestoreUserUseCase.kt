/*
 * Restores the stored profile through the repository's restoreUser and returns its Boolean stream.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class RestoreUserUseCase(
    schedulerProvider: RxDataSource,
    private val mUserRepository: IUserExtendedLocalDataStore
) : UseCase2<Boolean, Any>(
    observeScheduler = schedulerProvider.loadItems()
) {

    override fun buildUseCaseObservable(params: Any): Observable<Boolean> {
        // params is ignored. The !! throws a NullPointerException while the stream is being built
        // if no profile id is stored.
        return mUserRepository.restoreUser(PrefUtils.getProfileId()!!)
    }
}
