/*
 * Backs the notifications repository with five injected use cases. Each call goes to exactly one
 * of them with no caching, retries or mapping, so the errors and threading come from the
 * Observables those use cases return. clear is empty because the class keeps no state of its own.
 */
package aam.allabout.me.presentation.ui.fragments.notifications

import all.me.app.domain.usecase.notification.CheckNotificationEnabled
import all.me.app.domain.usecase.notification.GetNotifications
import all.me.app.domain.usecase.notification.SendNotificationSetting
import all.me.app.domain.usecase.notification.UpdateNotificationSettings
import all.me.app.domain.usecase.user.GetNotificationCountUseCase
import all.me.app.model.notification.NotificationCounter
import io.reactivex.Observable

class NotificationsRepositoryImpl(
    private val mLoadNotificationsUseCase: GetNotifications,
    private val mSyncNotificationsUseCase: UpdateNotificationSettings,
    private val mReadNotificationsUseCase: SendNotificationSetting,
    private val mDeleteNotificationUseCase: CheckNotificationEnabled,
    private val mGetNotificationCounterUseCase: GetNotificationCountUseCase
) : NotificationsContract.NotificationsRepository {

    /**
     * The counter query takes no parameters, so Unit is passed to observe.
     */
    override fun getCounter(): Observable<NotificationCounter> = mGetNotificationCounterUseCase.observe(Unit)

    override fun loadNotifications(id: Int) = mLoadNotificationsUseCase.loadNotificationsById(id)

    override fun loadAllNotifications() = mLoadNotificationsUseCase.loadAllNotifications()

    override fun syncNotifications(params: UpdateNotificationSettings.UpdateNotificationParams) =
        mSyncNotificationsUseCase.execute(params)

    override fun loadNotifications(params: GetNotifications.NotificationListParams) =
        mLoadNotificationsUseCase.execute(params)

    /**
     * Read and delete follow the field types, not the field names: reading executes
     * SendNotificationSetting with the block type, and deleting executes CheckNotificationEnabled
     * with the id.
     */
    override fun readNotifications(blockType: String) = mReadNotificationsUseCase.execute(blockType)

    override fun deleteNotification(id: String) = mDeleteNotificationUseCase.execute(id)

    override fun clear() {}
}
