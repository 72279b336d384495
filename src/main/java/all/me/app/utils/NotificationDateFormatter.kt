/*
 * Labels a notification time by calendar date relative to now: today or yesterday strings, else a
 * short date pattern within the same year and a full one across years.
 */
package all.me.app.utils

import all.me.core.locale.LocaleUtils
import org.joda.time.DateTime
import java.util.Locale

/**
 * Formatter for notification timestamps.
 */
class NotificationDateFormatter : DateFormatter() {
    override fun formatRelative(now: DateTime, target: DateTime, locale: Locale): String {
        if (now.getYear() == target.getYear()) {
            if (now.toLocalDate() == target.toLocalDate()) {
                return LocaleUtils.getString(AppResources.StringResources.today)
            } else if (now.toLocalDate().getDayOfYear() - target.toLocalDate().getDayOfYear() == 1) {
                // Day-of-year must differ by exactly one: target day 63 against now day 64 gives
                // yesterday, while day 60 gives the short pattern.
                return LocaleUtils.getString(AppResources.StringResources.yesterday)
            } else {
                return formatDateTime(
                        LocaleUtils.getString(AppResources.StringResources.time_common_short_android),
                        target,
                        locale)
            }
        } else if (now.toLocalDate().minusDays(1) == target.toLocalDate()) {
            return LocaleUtils.getString(AppResources.StringResources.yesterday)
        } else {
            // Any other year gives the full pattern, including a target dated in a later year than
            // now.
            return formatDateTime(
                    LocaleUtils.getString(AppResources.StringResources.time_common_full_android),
                    target,
                    locale)
        }
    }
}
