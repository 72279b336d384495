/*
 * Turns an online-status entity into an OnlineStatus, copying lastActiveAt as it is.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.OnlineStatusEntity
import all.me.app.model.stats.OnlineStatus

object OnlineStatusMapper {

    @JvmStatic
    fun toModel(entity: OnlineStatusEntity): OnlineStatus {
        // The flag is true only when the status text is online in any letter case, such as ONLINE;
        // every other text gives false.
        return OnlineStatus(
            entity.status.equals("online", ignoreCase = true),
            entity.lastActiveAt
        )
    }
}
