package all.me.app.domain.usecase.notification

import all.me.app.data.repository.notification.NotificationRepository
import all.me.app.domain.mapper.NotificationEntityDataMapper
import all.me.app.model.notification.Notification2 as Notification
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.m

/**
 * The loadCount() scheduler is passed positionally as the first UseCase2 constructor argument.
 */
class GetNotifications(
    schedulerProvider: RxDataSource,
    private val repository: NotificationRepository
) : UseCase2<List<Notification>, GetNotifications.NotificationListParams>(schedulerProvider.loadCount()) {

    /**
     * A null count is forwarded unchanged, along with type and position.
     */
    override fun createObservable(params: NotificationListParams): m<List<Notification>> {
        return repository.getNotificationsByType(params.type, params.count, params.position).e(NotificationEntityDataMapper::transform)
    }

    /**
     * Both loaders call the repository directly rather than going through createObservable.
     */
    fun loadNotificationsById(limit: Int): m<List<Notification>> {
        return repository.registerNotifications(limit).e(NotificationEntityDataMapper::transform)
    }

    fun loadAllNotifications(): m<List<Notification>> {
        return repository.registerFixedNotifications().e(NotificationEntityDataMapper::transform)
    }

    class NotificationListParams(val type: String, val count: Int?, val position: Int)
}
