/*
 * Guesses a file's MIME type from its URL-encoded path name alone. Any error yields null, and null
 * counts as not video.
 */
package all.me.core.utils

import java.io.File
import java.net.URLConnection
import java.net.URLEncoder

val File.isVideoFormat: Boolean
    get() = getMimeType()?.startsWith("video") ?: false

fun File.getMimeType(): String? = try {
    URLConnection.guessContentTypeFromName(URLEncoder.encode(this.absolutePath, "UTF-8"))
} catch (t: Throwable) {
    null
}
