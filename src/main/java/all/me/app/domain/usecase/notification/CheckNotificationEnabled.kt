/*
 * Wraps one repository call as a use case: the String parameter goes unchanged to
 * NotificationRepository.deleteNotification, and its Boolean stream is emitted as-is, observed on
 * the scheduler from schedulerProvider.loadItems().
 */
package all.me.app.domain.usecase.notification

import all.me.app.data.repository.notification.NotificationRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class CheckNotificationEnabled(
        schedulerProvider: RxDataSource,
        private val notificationRepository: NotificationRepository,
        private val userRepository: IUserExtendedLocalDataStore
) : UseCase2<Boolean, String>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: String): Observable<Boolean> {
        return notificationRepository.deleteNotification(params)
    }

}
