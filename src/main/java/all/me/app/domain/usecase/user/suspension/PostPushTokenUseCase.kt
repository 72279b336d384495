/*
 * Sends a user's push token through the repository as a use case. Callers bundle the user id and
 * token into PushTokenParams, and the Boolean result is observed on the loadItems() scheduler.
 */
package all.me.app.domain.usecase.user.suspension

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class PostPushTokenUseCase(schedulerProvider: RxDataSource, private val userRepository: IUserExtendedLocalDataStore)
    : UseCase2<Boolean, PostPushTokenUseCase.PushTokenParams>(observeScheduler = schedulerProvider.loadItems()) {

    public override fun buildUseCaseObservable(params: PushTokenParams): Observable<Boolean> {
        return userRepository.postPushToken(params.userId, params.token)
    }

    class PushTokenParams(val userId: String, val token: String)
}
