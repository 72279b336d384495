/*
 * Defines the three roles of the notification settings screen. The View reports and opens the
 * system notification state. The Presenter is a list presenter. The Model supplies the settings as
 * streams, syncs settings for a user id, and changes the general notification status.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications

import all.me.app.model.settings.NotificationSettings
import all.me.core.ad.Meta
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import io.reactivex.Observable

interface SettingsNotificationsContract {
    interface View : ListView {
        fun isNotificationsEnabled(): Boolean

        fun openSystemSettings()
    }

    interface Presenter : ListPresenter<View> {

    }

    interface Model {
        fun registerSettings(): Observable<List<NotificationSettings>>
        fun loadSettings(): Observable<List<NotificationSettings>>
        fun syncSettings(userId: String): Observable<Meta>
        fun changeNotificationStatus(visible: Boolean, enable: Boolean): Observable<Unit>
    }
}
