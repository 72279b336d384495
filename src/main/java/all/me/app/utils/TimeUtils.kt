/*
 * Converts between minutes, hours, days and milliseconds with TimeUnit and prints Joda times by
 * pattern and locale.
 */
package all.me.app.utils

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Utility functions for time/date formatting and conversion.
 */

fun minutesToMillis(minutes: Int): Long {
    return TimeUnit.MINUTES.toMillis(minutes.toLong())
}

fun millisToMinutes(millis: Long): Long {
    // Conversions truncate toward zero: 119,999 ms gives 1 minute.
    return TimeUnit.MILLISECONDS.toMinutes(millis)
}

fun formatDateTime(pattern: String, time: DateTime, locale: Locale): String {
    // A new formatter is built from the pattern on every call.
    return DateTimeFormat.forPattern(pattern).withLocale(locale).print(time)
}

fun daysToMillis(days: Int): Long {
    return TimeUnit.DAYS.toMillis(days.toLong())
}

fun millisToHours(millis: Long): Long {
    return TimeUnit.MILLISECONDS.toHours(millis)
}

fun millisToDays(millis: Long): Long {
    return TimeUnit.MILLISECONDS.toDays(millis)
}
