/*
 * Top-level push settings: global on and sound switches, both true by default, plus a default
 * NotificationCategories.
 */
package all.me.app.net.model.user

import com.google.gson.annotations.SerializedName

class PushNotificationSettings(
    @SerializedName("all_sound_on")
    val allSoundOn: Boolean = true,
    @SerializedName("all_on")
    val allOn: Boolean = true,
    @SerializedName("categories")
    val categories: NotificationCategories = NotificationCategories()
)
