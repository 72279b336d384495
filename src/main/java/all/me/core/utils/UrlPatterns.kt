package all.me.core.utils

import android.util.Patterns

/**
 * The link pattern that the auto-link text views use for their custom mode.
 */
object UrlPatterns {
    private val url: String = Patterns.WEB_URL.pattern()

    @JvmStatic
    fun get(): String = url

    @JvmStatic
    fun customRegex(): String = url

    @JvmStatic
    fun getCustomRegex(): String = url

    /**
     * The link pattern between an optional prefix and suffix pattern.
     */
    @JvmStatic
    fun buildCustomRegex(prefix: String?, suffix: String?): String = (prefix ?: "") + url + (suffix ?: "")
}
