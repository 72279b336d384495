/*
 * Adapts two domain use cases to the details repository contract. Reads pass the notification id
 * straight to the push-settings use case. Writes first convert that id to a feed type with
 * FeedTypeMapper, then pair it with the stored profile id and run the change-settings use case.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.details

import all.me.app.domain.usecase.user.ChangeSettingsUseCase
import all.me.app.domain.usecase.user.PushSettingsUseCase
import all.me.app.model.settings.NotificationSettings
import all.me.app.utils.FeedTypeMapper
import all.me.app.utils.PrefUtils
import io.reactivex.Observable

class DetailsRepositoryImpl(
    private val loadSettingsPushNotificationDetailsUseCase: PushSettingsUseCase,
    private val changeSettingsPushNotificationStatusUseCase: ChangeSettingsUseCase
): NotificationDetailsContract.DetailsRepository {

    override fun fetchNotification(notificationId: Int): Observable<NotificationSettings> {
        return loadSettingsPushNotificationDetailsUseCase.observe(notificationId)
    }

    /**
     * Both flags go into one params object, so a caller changing one channel must pass the current
     * value of the other.
     */
    override fun updateNotificationStatus(notificationId: Int, isPush: Boolean, isEmail: Boolean): Observable<Unit> {
        val feedType = FeedTypeMapper.idToType(notificationId)
        val profileId = PrefUtils.getProfileIdOrEmpty()
        return changeSettingsPushNotificationStatusUseCase.execute(ChangeSettingsUseCase.ChangeSettingsParams(profileId, feedType, isPush, isEmail))
    }

}
