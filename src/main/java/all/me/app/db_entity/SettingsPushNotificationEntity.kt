/*
 * Push notification setting whose type is also passed to setId.
 */
package all.me.app.db_entity

class SettingsPushNotificationEntity(
    val type: Long = 0,
    val enabled: Boolean = false,
    val soundEnabled: Boolean = false
) : BaseEntity() {
    init {
        setId(type)
    }
}
