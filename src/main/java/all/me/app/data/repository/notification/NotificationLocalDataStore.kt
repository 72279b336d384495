/*
 * Declares the device-side notification store that BoxNotificationLocalDataStore implements and
 * NotificationRepositoryImpl uses. getNotificationsByType alone returns a Flowable, which the
 * repository turns into an Observable.
 */
package all.me.app.data.repository.notification

import all.me.app.db_entity.NotificationEntity
import io.reactivex.Flowable
import io.reactivex.Observable

interface NotificationLocalDataStore {
    fun getFixedNotifications(): Observable<List<NotificationEntity>>
    fun getNotificationsWithLimit(limit: Int): Observable<List<NotificationEntity>>
    fun getNotificationsByType(type: String, limit: Int?, offset: Int): Flowable<List<NotificationEntity>>
    fun saveNotifications(type: String, notifications: List<NotificationEntity>, clear: Boolean): Observable<Boolean>
    fun saveNotification(notificationEntity: NotificationEntity): Observable<NotificationEntity>
    fun deleteNotification(id: String): Observable<Boolean>
    fun hasMagazineNotification(magazineId: String): Observable<Boolean>
}
