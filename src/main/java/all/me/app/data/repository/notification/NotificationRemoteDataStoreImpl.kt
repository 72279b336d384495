/*
 * Adapts the net notification service, imported under the alias NotificationService, to
 * NotificationRemoteDataStore. Every argument is forwarded in the order the interface declares it.
 */
package all.me.app.data.repository.notification

import all.me.app.db_entity.NotificationEntity
import all.me.app.net.notification.NotificationRepository as NotificationService
import all.me.app.net.model.notification.NotificationBody
import all.me.app.net.paging.ListResponse
import io.reactivex.Observable

/**
 * Passes every call to the net NotificationRepository unchanged, with no caching, mapping or error handling.
 * Storing results is left to NotificationRepositoryImpl.
 */
class NotificationRemoteDataStoreImpl(private val api: NotificationService) : NotificationRemoteDataStore {
    override fun getNotifications(type: String, page: Int?, offset: Int, limit: Int, sort: Int?, sortBy: String?, types: List<Int>): Observable<ListResponse<NotificationEntity>> {
        return api.fetchNotifications(type, page, offset, limit, sort, sortBy, types)
    }

    override fun getNotification(notificationId: String): Observable<NotificationEntity> {
        return api.getNotification(notificationId)
    }

    override fun readNotifications(request: NotificationBody): Observable<Boolean> {
        // The read call maps onto the service's createNotification with the request body as given,
        // and its Boolean result goes straight back to the caller.
        return api.createNotification(request)
    }

    override fun deleteNotification(id: String): Observable<Boolean> {
        return api.deleteNotification(id)
    }
}
