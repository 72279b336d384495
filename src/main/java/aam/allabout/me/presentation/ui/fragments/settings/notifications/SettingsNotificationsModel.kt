/*
 * Implements the settings Model by delegating each call to a use case. registerSettings uses
 * observe and loadSettings uses execute, both on the settings list use case. The presenter merges
 * these two streams. syncSettings passes a user id to the sync use case. changeNotificationStatus
 * builds a change request for the current profile.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications

import all.me.app.domain.usecase.user.ChangeSettingsUseCase
import all.me.app.domain.usecase.user.SettingsListUseCase
import all.me.app.domain.usecase.user.SyncSettingsUseCase
import all.me.app.model.settings.NotificationSettings
import all.me.app.utils.FeedTypeMapper
import all.me.app.utils.PrefUtils
import io.reactivex.Observable

class SettingsNotificationsModel(private val loadSettingsPushNotificationsUseCase: SettingsListUseCase,
                                 private val syncSettingsPushNotificationsUseCase: SyncSettingsUseCase,
                                 private val changeSettingsPushNotificationStatusUseCase: ChangeSettingsUseCase
) : SettingsNotificationsContract.Model {

    /**
     * Returns the sync use case's Observable of Meta unchanged. The presenter subscribes to it
     * from loadData.
     */
    override fun syncSettings(userId: String) = syncSettingsPushNotificationsUseCase.execute(userId)

    override fun registerSettings(): Observable<List<NotificationSettings>> = loadSettingsPushNotificationsUseCase.observe(Unit).map { it }

    override fun loadSettings(): Observable<List<NotificationSettings>> = loadSettingsPushNotificationsUseCase.execute(Unit).map { it }

    override fun changeNotificationStatus(visible: Boolean, enable: Boolean): Observable<Unit> {
        // The user id falls back to whatever getProfileIdOrEmpty returns when no profile is
        // stored. FeedTypeMapper.idToType(1) uses the same number 1 that the presenter's
        // isPushSettingItem treats as the general push setting.
        return changeSettingsPushNotificationStatusUseCase.execute(ChangeSettingsUseCase.ChangeSettingsParams(
                userId = PrefUtils.getProfileIdOrEmpty(),
                type = FeedTypeMapper.idToType(1),
                visible = visible,
                enabled = enable))

    }
}
