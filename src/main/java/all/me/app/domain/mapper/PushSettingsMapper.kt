/*
 * Converts stored push notification settings into NotificationSettings models one to one,
 * narrowing type with toInt() and copying the enabled and sound flags unchanged.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.SettingsPushNotificationEntity
import all.me.app.model.settings.NotificationSettings

object PushSettingsMapper {

    fun toModel(entity: SettingsPushNotificationEntity): NotificationSettings = with(entity) {
        NotificationSettings(
            this.type.toInt(),
            this.enabled,
            this.soundEnabled
        )
    }

    fun toModels(entityCollection: Collection<SettingsPushNotificationEntity>): List<NotificationSettings> =
        entityCollection.map { toModel(it) }
}
