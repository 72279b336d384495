/*
 * Gson body holding a single blockType string under the key blockType.
 */
package all.me.app.net.model.notification

import com.google.gson.annotations.SerializedName

class NotificationBody(@SerializedName("blockType") val blockType: String)
