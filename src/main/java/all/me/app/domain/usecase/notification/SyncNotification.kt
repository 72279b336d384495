/*
 * Fetches one notification by its String key from NotificationRepository and maps it to the domain
 * Notification with NotificationMapper.toModel, observed on the loadItems() scheduler.
 */
package all.me.app.domain.usecase.notification

import all.me.app.data.repository.notification.NotificationRepository
import all.me.app.domain.mapper.NotificationMapper
import all.me.app.model.notification.Notification
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SyncNotification(
    schedulerProvider: RxDataSource,
    private val repository: NotificationRepository
) : UseCase2<Notification, String>(observeScheduler = schedulerProvider.loadItems()) {

    /**
     * Each repository emission is mapped on its own, so one source item yields one Notification.
     */
    override fun buildUseCaseObservable(params: String): Observable<Notification> {
        return repository.getNotification(params).map(NotificationMapper::toModel)
    }
}
