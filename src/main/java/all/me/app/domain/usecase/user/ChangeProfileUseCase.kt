/*
 * Passes a user id and an on/off flag to the user data store's changeProfile and returns its
 * Boolean stream. The stream is observed on the scheduler from schedulerProvider.loadItems().
 * ChangeProfileParams bundles the two values.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ChangeProfileUseCase(schedulerProvider: RxDataSource,
                           private val userRepository: IUserExtendedLocalDataStore) : UseCase2<Boolean, ChangeProfileUseCase.ChangeProfileParams>(observeScheduler = schedulerProvider.loadItems()) {

    public override fun buildUseCaseObservable(params: ChangeProfileParams): Observable<Boolean> {
        return userRepository.changeProfile(params.userId, params.enable)
    }

    class ChangeProfileParams(val userId: String, val enable: Boolean)
}
