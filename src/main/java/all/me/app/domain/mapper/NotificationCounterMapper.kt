/*
 * Builds a NotificationCounter from a stored counter entity, passing the message, fixed and
 * general counts in that order, with any negative count raised to zero.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.NotificationCounterEntity
import all.me.app.model.notification.NotificationCounter

object NotificationCounterMapper {

    fun toModel(entity: NotificationCounterEntity): NotificationCounter {
        return NotificationCounter(
            entity.messageCount.clampNonNegative(),
            entity.fixedCount.clampNonNegative(),
            entity.generalCount.clampNonNegative()
        )
    }

    /**
     * For example, -3 becomes 0, while 0 and 5 pass through unchanged.
     */
    private fun Int.clampNonNegative(): Int = if (this < 0) 0 else this
}
