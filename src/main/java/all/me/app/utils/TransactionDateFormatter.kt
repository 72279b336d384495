/*
 * Prints a transaction's target time with one wallet date pattern from resources, the same for any
 * value of now.
 */
package all.me.app.utils

import all.me.core.locale.LocaleUtils
import org.joda.time.DateTime
import java.util.Locale

/**
 * Formatter for transaction dates.
 */
class TransactionDateFormatter : DateFormatter() {
    override fun formatRelative(now: DateTime, target: DateTime, locale: Locale): String {
        return formatDateTime(
                LocaleUtils.getString(AppResources.StringResources.time_wallet_android),
                target,
                locale)
    }
}
