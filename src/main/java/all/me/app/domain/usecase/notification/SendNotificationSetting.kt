/*
 * Wraps a String in a NotificationBody and sends it through
 * NotificationRepository.readNotifications, emitting the repository's Boolean result unchanged on
 * the loadItems() scheduler.
 */
package all.me.app.domain.usecase.notification

import all.me.app.data.repository.notification.NotificationRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.net.model.notification.NotificationBody
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SendNotificationSetting(
        schedulerProvider: RxDataSource,
        private val notificationRepository: NotificationRepository,
        private val userRepository: IUserExtendedLocalDataStore
) : UseCase2<Boolean, String>(observeScheduler = schedulerProvider.loadItems()) {

    /**
     * params is wrapped whole, and nothing here checks or splits it before it reaches the
     * repository.
     */
    override fun buildUseCaseObservable(params: String): Observable<Boolean> {
        return notificationRepository.readNotifications(NotificationBody(params))
    }

}
