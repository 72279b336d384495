/*
 * Runs a block only when every nullable argument, two, three or four of them, is non-null, and
 * returns null otherwise. It also formats millisecond durations as clock text in GMT, so the
 * device time zone never shifts them.
 */
package all.me.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

inline fun <T1, T2, R> combineTwo(t1: T1?, t2: T2?, block: (T1, T2) -> R): R? {
    return if (t1 != null && t2 != null) {
        block(t1, t2)
    } else {
        null
    }
}

inline fun <T1, T2, T3, R> combineThree(t1: T1?, t2: T2?, t3: T3?, block: (T1, T2, T3) -> R): R? {
    return if (t1 != null && t2 != null && t3 != null) {
        block(t1, t2, t3)
    } else {
        null
    }
}

inline fun <T1, T2, T3, T4, R> combineFour(t1: T1?, t2: T2?, t3: T3?, t4: T4?, block: (T1, T2, T3, T4) -> R): R? {
    return if (t1 != null && t2 != null && t3 != null && t4 != null) {
        block(t1, t2, t3, t4)
    } else {
        null
    }
}

fun ceilDivide(dividend: Long, divisor: Long): Long {
    // This rounds up only for a positive remainder: 7 / 2 gives 3 + 1 = 4, while -7 / 2 gives -3,
    // which is already the ceiling.
    return dividend / divisor + (if (dividend % divisor > 0) 1 else 0)
}

fun formatDuration(duration: Long): String {
    return when {
        // Anything under a second, including zero or negative values, shows as one second.
        duration < 1000 -> "00:01"
        duration < 60 * 60 * 1000 -> SimpleDateFormat("mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(duration))
        // HH would wrap from 24 hours on, so the total hours are written out and only minutes and
        // seconds are formatted: 90,000,000 ms gives "25:00:00".
        duration >= 24 * 60 * 60 * 1000 -> "${duration / 3600000}" + SimpleDateFormat(":mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(duration))
        else -> SimpleDateFormat("HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(duration))
    }
}

/**
 * Hours are dropped so minutes wrap each hour; formatted in GMT so the device zone does not shift it.
 */
fun formatMinutesSeconds(duration: Long): String {
    return SimpleDateFormat("mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(duration)).toString()
}

fun secondsToMs(seconds: Double): Long {
    val ms = (seconds * 1000).toLong()
    return ms
}
