/*
 * Holds unread notification counters parsed by Gson from JSON: message, general and fixed counts
 * at the top level, plus a nested notification block with its own general and fixed counts.
 */
package all.me.app.db_entity

import io.objectbox.BoxStore
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationCounterEntity : BaseEntity() {
    @JvmField @Transient var __boxStore: BoxStore? = null
    @SerializedName("messages")
    @Expose
    var messageCount: Int = 0
        /**
         * The private setter means only reflection-based deserialization can write messageCount
         * from outside this class.
         */
        private set

    @SerializedName("general")
    @Expose
    var generalCount: Int = 0

    @SerializedName("fixed")
    @Expose
    var fixedCount: Int = 0

    @SerializedName("notification")
    @Expose
    var notification: NotificationCounts? = null
        private set

    class NotificationCounts {
        @SerializedName("general")
        @Expose
        var generalCount: Int = 0
            private set

        @SerializedName("fixed")
        @Expose
        var fixedCount: Int = 0
            private set
    }
}
