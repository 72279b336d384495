/*
 * A disabled Entity with a fixed id that carries no data, so every instance equals any other and
 * hashes by class.
 */
package all.me.app.model.settings

import all.me.core.ad.Entity

class PushNotificationsOff : Entity("settings_push_notifications_turned_off") {

    init { setEnabled(false) }

    override fun equals(other: Any?): Boolean {
        return other is PushNotificationsOff
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

}
