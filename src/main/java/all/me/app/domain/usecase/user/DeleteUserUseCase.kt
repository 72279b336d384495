/*
 * Deletes the profile whose id is stored in preferences. The Boolean parameter is passed unchanged
 * to the store's deleteUser along with that id.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class DeleteUserUseCase(schedulerProvider: RxDataSource,
                        private val mUserRepository: IUserExtendedLocalDataStore) : UseCase2<Boolean, Boolean>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: Boolean): Observable<Boolean> {
        // The id is read when the observable is built, not when it is subscribed. If getProfileId
        // returns null, the !! throws NullPointerException at this point.
        val userId = PrefUtils.getProfileId()!!
        return mUserRepository.deleteUser(userId, params)
    }
}
