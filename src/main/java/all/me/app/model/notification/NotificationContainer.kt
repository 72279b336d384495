/*
 * Wraps a notification list with a subscriber count as one Entity under a fixed id, created with
 * setEnabled(false).
 */
package all.me.app.model.notification

import all.me.core.ad.Entity

class NotificationContainer(var subscribersCount: Int, val notifications: List<Notification>) :
    Entity("NotificationContainer") {
    init { setEnabled(false) }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationContainer) return false

        // subscribersCount is mutable and part of hashCode, so changing it while the container
        // sits in a hash set or as a map key loses it there.
        if (subscribersCount != other.subscribersCount) return false
        if (notifications != other.notifications) return false

        return true
    }

    override fun hashCode(): Int {
        var result = subscribersCount
        result = 31 * result + notifications.hashCode()
        return result
    }

    override fun toString(): String {
        return "NotificationContainer(subscribersCount=$subscribersCount, notifications=$notifications)"
    }


}
