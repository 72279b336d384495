package all.me.app.data.repository.notification

import all.me.app.db_entity.NotificationEntity
import all.me.app.net.api.notification.NotificationApi
import all.me.app.net.model.notification.NotificationBody
import all.me.app.net.paging.ListResponse
import io.reactivex.Observable

/**
 * Passes every call to NotificationApi unchanged, with no caching, mapping or error handling.
 * Storing results is left to NotificationRepositoryImpl.
 */
class NotificationRemoteDataStoreImpl(private val api: NotificationApi) : NotificationRemoteDataStore {
    override fun getNotifications(type: String, page: Int?, offset: Int, limit: Int, sort: Int?, sortBy: String?, types: List<Int>): Observable<ListResponse<NotificationEntity>> {
        return api.getNotifications(type, page, offset, limit, sort, sortBy, types)
    }

    override fun getNotification(notificationId: String): Observable<NotificationEntity> {
        return api.getNotification(notificationId)
    }

    override fun readNotifications(request: NotificationBody): Observable<Boolean> {
        return api.readNotifications(request)
    }

    override fun deleteNotification(id: String): Observable<Boolean> {
        return api.deleteNotification(id)
    }
}
