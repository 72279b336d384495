/*
 * Starts a notification sync for the profile id read from PrefUtils when the observable is built;
 * it takes no input, yields Boolean, and gives UseCase2 only loadItems() as observe scheduler.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2

class SyncNotificationsUseCase(
        schedulerProvider: RxDataSource,
        private val userRepository: IUserExtendedLocalDataStore
) : UseCase2<Boolean, Unit>(
        observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: Unit) =
            userRepository.syncNotifications(PrefUtils.getProfileIdOrEmpty())
}
