/*
 * Declares the network side of notifications. It covers a paged fetch that returns entities plus
 * paging metadata in a ListResponse, a single fetch, a read call taking a NotificationBody, and
 * deletion by id, each as an Observable.
 */
package all.me.app.data.repository.notification

import all.me.app.db_entity.NotificationEntity
import all.me.app.net.model.notification.NotificationBody
import all.me.app.net.paging.ListResponse
import io.reactivex.Observable

interface NotificationRemoteDataStore {
    fun getNotifications(type: String,
                         page: Int?,
                         offset: Int,
                         limit: Int,
                         sort: Int?,
                         sortBy: String?,
                         types: List<Int>): Observable<ListResponse<NotificationEntity>>

    fun getNotification(notificationId: String): Observable<NotificationEntity>

    fun readNotifications(request: NotificationBody): Observable<Boolean>

    fun deleteNotification(id: String): Observable<Boolean>
}
