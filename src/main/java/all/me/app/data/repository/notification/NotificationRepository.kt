/*
 * Declares the notification operations used above the data layer, which NotificationRepositoryImpl
 * serves by mixing device reads with network calls.
 */
package all.me.app.data.repository.notification

import all.me.app.db_entity.NotificationEntity
import all.me.app.net.model.notification.NotificationBody
import all.me.core.db_entity.MetaEntity2
import io.reactivex.Observable

interface NotificationRepository {
    fun getFixedNotifications(): Observable<List<NotificationEntity>>
    fun getNotificationsWithLimit(limit: Int): Observable<List<NotificationEntity>>
    fun getNotificationsByType(type: String, limit: Int?, offset: Int): Observable<List<NotificationEntity>>
    /**
     * Emits the paging metadata of a fetched page rather than the notifications themselves.
     * Setting clear lets stored rows be dropped before the page is saved.
     */
    fun fetchNotifications(type: String,
                           page: Int?,
                           offset: Int,
                           limit: Int,
                           sort: Int?,
                           sortBy: String?,
                           clear: Boolean,
                           types: List<Int>): Observable<MetaEntity2>
    fun getNotification(notificationId: String): Observable<NotificationEntity>
    fun readNotifications(request: NotificationBody): Observable<Boolean>
    fun deleteNotification(id: String): Observable<Boolean>
    fun hasMagazineNotification(magazineId: String): Observable<Boolean>
}
