/*
 * Passes a user id and an enable flag to the user data store's changeBusiness and returns the
 * resulting Boolean stream. The stream is observed on the scheduler from
 * schedulerProvider.loadItems(). ChangeBusParams holds both values.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ChangeUserBusUseCase(schedulerProvider: RxDataSource,
                           private val userRepository: IUserExtendedLocalDataStore) : UseCase2<Boolean, ChangeUserBusUseCase.ChangeBusParams>(observeScheduler = schedulerProvider.loadItems()) {

    public override fun buildUseCaseObservable(params: ChangeBusParams): Observable<Boolean> {
        return userRepository.changeBusiness(params.userId, params.enable)
    }

    class ChangeBusParams(val userId: String, val enable: Boolean)
}
