package all.me.app.utils

import all.me.core.locale.LanguageSettings
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.Locale

/**
 * Abstract base class for date formatting with Kotlin default parameters.
 */
abstract class DateFormatter {
    companion object {
        /**
         * 24-hour clock with zero-padded minutes, for example 09:05.
         */
        private var timePattern: String = "HH:mm"

        @JvmStatic protected fun getTimePattern(): String = timePattern
    }

    /**
     * Format a date with default parameters.
     * @param target The timestamp to format
     * @param now The current timestamp (defaults to current time if null)
     * @param locale The locale to use (defaults to current app locale)
     */
    @JvmOverloads
    fun format(
            target: Long,
            now: Long? = null,
            locale: Locale = Locale(LanguageSettings.getCurrentLanguageCode())
    ): String {
        // A null now means the current time at the moment of this call.
        return this.formatRelative(
                now?.let { DateTime(it) } ?: DateTime.now(),
                DateTime(target, DateTimeZone.getDefault()),
                locale)
    }

    /**
     * Uses the current time and the app's current language as the locale.
     */
    fun formatNow(time: Long): String {
        return format(time)
    }

    /**
     * Format a relative date based on the strategy of this formatter.
     */
    protected abstract fun formatRelative(now: DateTime, target: DateTime, locale: Locale): String
}
