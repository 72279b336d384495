/*
 * Declares the three roles of the notifications screen: a view that the presenter drives, a
 * presenter that takes list and user-action events, and a repository that supplies notification
 * data and counters as Observables. NotificationsFragment implements the view, and
 * NotificationsRepositoryImpl implements the repository by handing each call to a use case.
 */
package aam.allabout.me.presentation.ui.fragments.notifications

import aam.allabout.me.presentation.ui.fragments.users.action.UserActionContract
import all.me.app.domain.usecase.notification.GetNotifications
import all.me.app.domain.usecase.notification.UpdateNotificationSettings
import all.me.app.model.notification.Notification
import all.me.app.model.notification.NotificationCounter
import all.me.app.model.stats.User
import all.me.core.ad.Meta
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import all.me.core.ui.widgets.uibox.UiBoxItem
import io.reactivex.Observable

/**
 * The view is driven by the notifications presenter and also receives user-action callbacks
 * through UserActionContract.View.
 */
interface NotificationsContract {
    /**
     * The view also extends ListView and UserActionContract.View, so one fragment takes list
     * callbacks, user-action results and the notification calls below.
     */
    interface NotificationsView : UserActionContract.View, ListView {
        fun loadMore(position: Int)
        fun showDeleteConfirmation(onDelete: () -> Unit)
        fun prepareHomeProgress()
        fun isDefaultPage(): Boolean
        fun refresh()
    }


    interface NotificationsPresenter : ListPresenter<NotificationsView> {
        fun onUserActionSelected(user: User, action: UiBoxItem)
        /**
         * NotificationsFragment passes its screenType argument here from onInit.
         */
        fun loadScreen(screenType: String)
        fun onLoadNextPage()
    }

    /**
     * Every call returns an Observable from a use case. clear() gives implementations a hook to drop
     * cached state.
     */
    interface NotificationsRepository {
        fun getCounter(): Observable<NotificationCounter>
        fun loadAllNotifications(): Observable<List<Notification>>
        /**
         * This overload takes a numeric id, and the next one takes a params object.
         */
        fun loadNotifications(id: Int): Observable<List<Notification>>
        fun loadNotifications(params: GetNotifications.NotificationListParams): Observable<List<Notification>>
        fun syncNotifications(params: UpdateNotificationSettings.UpdateNotificationParams): Observable<Meta>
        fun readNotifications(blockType: String): Observable<Boolean>
        fun deleteNotification(id: String): Observable<Boolean>
        fun clear()
    }
}
