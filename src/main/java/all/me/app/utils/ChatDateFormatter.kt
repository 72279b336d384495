package all.me.app.utils

import all.me.core.locale.LocaleUtils
import org.joda.time.DateTime
import java.util.Locale

/**
 * Formatter for chat message dates.
 */
class ChatDateFormatter : DateFormatter() {
    override fun formatRelative(now: DateTime, target: DateTime, locale: Locale): String {
        // Shows only the time when both df_() and d() match, the yesterday string when f() differs
        // by exactly one or, across a year end, for the day before, and a resource date pattern
        // otherwise.
        if (now.getYear() == target.getYear()) {
            if (now.toLocalDate() == target.toLocalDate()) {
                return formatDateTime(getTimePattern(), target, locale)
            } else if (now.toLocalDate().getDayOfYear() - target.toLocalDate().getDayOfYear() == 1) {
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
            return formatDateTime(
                    LocaleUtils.getString(AppResources.StringResources.time_common_full_android),
                    target,
                    locale)
        }
    }
}
