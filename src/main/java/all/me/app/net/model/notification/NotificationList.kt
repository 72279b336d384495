/*
 * Notification response: the inherited ApiResponse payload holds the notification list, and a
 * separate list comes under the fixed key.
 */
package all.me.app.net.model.notification

import all.me.app.db_entity.NotificationEntity
import all.me.app.net.paging.ApiResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationList : ApiResponse<List<NotificationEntity>>() {
    /**
     * Stays null when the JSON has no fixed key.
     */
    @Expose
    @SerializedName("fixed")
    var fixedNotifications : List<NotificationEntity>? = null
        private set
}
