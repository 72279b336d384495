/*
 * Labels the gap between now and a target time: a "now" string, minute, hour or day counts, then a
 * short or full date pattern.
 */
package all.me.app.utils

import all.me.core.locale.LocaleUtils
import org.joda.time.DateTime
import org.joda.time.Years
import java.util.Locale

/**
 * Common formatter for general dates.
 */
class CommonDateFormatter : DateFormatter() {
    override fun formatRelative(now: DateTime, target: DateTime, locale: Locale): String {
        // abs makes past and future times fall into the same bands.
        val span = Math.abs(now.getMillis() - target.getMillis())
        return if (span in (0L until minutesToMillis(1))) {
            LocaleUtils.getString(AppResources.StringResources.time_post_now)
        } else if (span in (minutesToMillis(1)) until (minutesToMillis(60))) {
            String.format(LocaleUtils.getString(AppResources.StringResources.time_post_minute_android),
                    millisToMinutes(span))
        } else if (span in (minutesToMillis(60)) until (daysToMillis(1))) {
            // Counts truncate: a 90-minute span (5,400,000 ms) shows 1 hour, and 23 h 59 min still
            // shows 23.
            String.format(LocaleUtils.getString(AppResources.StringResources.time_post_hour_android),
                    millisToHours(span))
        } else if (span in (daysToMillis(1)) until (daysToMillis(7))) {
            String.format(LocaleUtils.getString(AppResources.StringResources.time_post_day_android),
                    millisToDays(span))
        } else if (Years.yearsBetween(target, now).isLessThan(Years.ONE)) {
            // Reached for spans of seven days or more; yearsBetween counts whole years from target
            // to now, so a future target gives a negative count and also lands here.
            formatDateTime(
                    LocaleUtils.getString(AppResources.StringResources.time_common_short_android),
                    target,
                    locale)
        } else {
            formatDateTime(LocaleUtils.getString(AppResources.StringResources.time_common_full_android),
                    target,
                    locale)
        }
    }
}
