/*
 * Defines the MVP contract for one notification's details screen. The view shows a
 * NotificationSettings and exposes each of its two switches through an enable setter, a change
 * stream, a checked read and a silent toggle. The presenter loads settings by id, and the
 * repository fetches settings and writes both status flags in one call.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.details

import all.me.app.model.settings.NotificationSettings
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

interface NotificationDetailsContract {

    interface DetailsView: BaseFragmentView {

        fun showNotification(notification: NotificationSettings)

        fun setNotificationsEnabled(enabled: Boolean)

        fun getNotificationsChanges(): Observable<Boolean>

        fun isNotificationsChecked(): Boolean

        fun toggleNotifications()

        fun setSoundEnabled(enabled: Boolean)

        fun getSoundChanges(): Observable<Boolean>

        fun isSoundChecked(): Boolean

        fun toggleSound()
    }

    interface DetailsPresenter: Presenter<DetailsView> {

        fun loadNotification(notificationId: Int)

    }

    interface DetailsRepository {

        fun fetchNotification(notificationId: Int): Observable<NotificationSettings>

        fun updateNotificationStatus(notificationId: Int, isPush: Boolean, isEmail: Boolean): Observable<Unit>

    }

}
