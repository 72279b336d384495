/*
 * Prints only the clock time of the target using the shared time pattern, ignoring now.
 */
package all.me.app.utils

import org.joda.time.DateTime
import java.util.Locale

/**
 * Formatter for message times.
 */
class MessageDateFormatter : DateFormatter() {
    override fun formatRelative(now: DateTime, target: DateTime, locale: Locale): String {
        return formatDateTime(getTimePattern(), target, locale)
    }
}
