/*
 * Loads notifications from NotificationRepository in three ways and converts each raw result to
 * List<Notification> through NotificationMapper.toModelList. The use-case path filters by type and
 * pages by count and position, while the two extra methods skip the params object and return plain
 * observables for callers to subscribe to directly.
 */
package all.me.app.domain.usecase.notification

import all.me.app.data.repository.notification.NotificationRepository
import all.me.app.domain.mapper.NotificationMapper
import all.me.app.model.notification.Notification
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class GetNotifications(
    schedulerProvider: RxDataSource,
    private val repository: NotificationRepository
) : UseCase2<List<Notification>, GetNotifications.NotificationListParams>(schedulerProvider.loadCount()) {

    override fun buildUseCaseObservable(params: NotificationListParams): Observable<List<Notification>> {
        return repository.getNotificationsByType(params.type, params.count, params.position).map(NotificationMapper::toModelList)
    }

    fun loadNotificationsById(limit: Int): Observable<List<Notification>> {
        return repository.getNotificationsWithLimit(limit).map(NotificationMapper::toModelList)
    }

    fun loadAllNotifications(): Observable<List<Notification>> {
        return repository.getFixedNotifications().map(NotificationMapper::toModelList)
    }

    /**
     * count is nullable and is passed to the repository as given; no default is filled in here.
     */
    class NotificationListParams(val type: String, val count: Int?, val position: Int)
}
