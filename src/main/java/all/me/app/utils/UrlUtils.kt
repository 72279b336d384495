/*
 * Checks for http or https by URI scheme or string prefix, and compares an id to the stored
 * profile id.
 */
package all.me.app.utils

import android.net.Uri
import com.orhanobut.logger.Logger

object UrlUtils {

    fun isHttpUri(uri: Uri): Boolean {
        return uri.scheme == "https" || uri.scheme == "http"
    }

    fun isHttpUrl(path: String): Boolean {
        return path.startsWith("https://") || path.startsWith("http://")
    }

    fun isCurrentUser(userId: String?): Boolean {
        val profileId = PrefUtils.getProfileId()
        // With no stored profile the answer is false and an error is logged.
        if (profileId == null) {
            Logger.e("KUtils.isMe(userId=$userId) profileId is null!")
            return false
        }
        return profileId == userId
    }
}
