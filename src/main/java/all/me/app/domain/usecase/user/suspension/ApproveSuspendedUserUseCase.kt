/*
 * Wraps the repository's approveSuspendedUser call as a use case that takes a String and emits a
 * Boolean, observed on the scheduler from loadItems().
 */
package all.me.app.domain.usecase.user.suspension

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2

class ApproveSuspendedUserUseCase(schedulerProvider: RxDataSource, private val repository: IUserExtendedLocalDataStore) : UseCase2<Boolean, String>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: String) = repository.approveSuspendedUser(params)
}
