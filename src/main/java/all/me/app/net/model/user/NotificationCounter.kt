/*
 * Gson wrapper of one counter entity; @JvmField exposes counter to Java as a plain field.
 */
package all.me.app.net.model.user

import all.me.app.db_entity.NotificationCounterEntity
import com.google.gson.annotations.SerializedName

class NotificationCounter {
    @SerializedName("counter")
    @JvmField
    var counter: NotificationCounterEntity? = null
}
