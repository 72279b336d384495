/*
 * Joins the device store and the network store. List reads and the magazine check come straight
 * from the local store, while readNotifications only reaches the network. Fetches and deletes go
 * to the network first and are then applied locally.
 */
package all.me.app.data.repository.notification

import all.me.app.db_entity.NotificationEntity
import all.me.app.net.model.notification.NotificationBody
import all.me.core.db_entity.MetaEntity2
import io.reactivex.Observable

class NotificationRepositoryImpl(private val localDataStore: NotificationLocalDataStore,
                                 private val remoteDataStore: NotificationRemoteDataStore) : NotificationRepository {
    override fun getFixedNotifications(): Observable<List<NotificationEntity>> {
        return localDataStore.getFixedNotifications()
    }

    override fun getNotificationsWithLimit(limit: Int): Observable<List<NotificationEntity>> {
        return localDataStore.getNotificationsWithLimit(limit)
    }

    override fun getNotificationsByType(type: String, limit: Int?, offset: Int): Observable<List<NotificationEntity>> {
        return localDataStore.getNotificationsByType(type, limit, offset).toObservable()
    }

    /**
     * The ListResponse is destructured into notifications and meta. The page is saved, and meta is
     * emitted for the single flag saveNotifications emits.
     */
    override fun fetchNotifications(type: String, page: Int?, offset: Int, limit: Int, sort: Int?, sortBy: String?, clear: Boolean, types: List<Int>): Observable<MetaEntity2> {
        return remoteDataStore.getNotifications(type, page, offset, limit, sort, sortBy, types)
            .flatMap { (notifications, meta) ->
                localDataStore.saveNotifications(type, notifications, clear).map { meta }
            }
    }

    override fun getNotification(notificationId: String): Observable<NotificationEntity> {
        // saveNotification stores the fetched entity and emits it.
        return remoteDataStore.getNotification(notificationId).flatMap(localDataStore::saveNotification)
    }

    override fun readNotifications(request: NotificationBody): Observable<Boolean> {
        return remoteDataStore.readNotifications(request)
    }

    override fun deleteNotification(id: String): Observable<Boolean> {
        // The local row is removed for every value the remote call emits, whatever that Boolean
        // is, and the local result is what reaches the caller.
        return remoteDataStore.deleteNotification(id).flatMap {
            localDataStore.deleteNotification(id)
        }
    }

    override fun hasMagazineNotification(magazineId: String): Observable<Boolean> {
        return localDataStore.hasMagazineNotification(magazineId)
    }


}
