/*
 * Exports the profile whose id is stored in preferences by calling the store's exportUser. The
 * params value is never read, so any object can be passed.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ExportUserUseCase(schedulerProvider: RxDataSource, private val mUserRepository: IUserExtendedLocalDataStore) : UseCase2<Boolean, Any>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: Any): Observable<Boolean> {
        // A null from getProfileId makes the !! throw while the stream is being built, before any
        // stream exists.
        val userId = PrefUtils.getProfileId()!!
        return mUserRepository.exportUser(userId)
    }
}
