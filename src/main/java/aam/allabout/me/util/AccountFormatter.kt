/*
 * Builds display text and colors for account history: month range labels, a transaction's type and
 * counterparty role, and amounts with the currency text. Type and role come from the transaction's
 * statusCode plus a current-user check on the author or the target.
 */
package aam.allabout.me.util

import aam.allabout.me.util.transaction.targetId
import all.me.app.model.Transaction
import all.me.app.utils.UrlUtils
import all.me.core.locale.LocaleUtils
import all.me.core.locale.LocaleUtils2
import all.me.core.utils.AmountFormatter
import all.me.core.utils.ResourceUtils
import app.allabout.me.R
import java.util.Locale
import org.joda.time.DateTime

object AccountFormatter {
    /**
     * This is built again from the current language code on every read, so month names follow a
     * language change.
     */
    private val locale: Locale
        get() = Locale(LocaleUtils2.currentLanguageCode)

    val firstDayLabel: String
        get() {
            val date = DateTime.now()
            // The label runs from day 01 to the month's last day and ends with the month name, so
            // a 30-day month gives 01 - 30 and then its name.
            return "01 - " + date.dayOfMonth().getMaximumValue() + " " + date.toString("MMMM", locale)
        }

    val firstDayNextMonthLabel: String
        get() = "01 " + DateTime.now().plusMonths(1).toString("MMMM", locale)

    fun getTransactionTypeLabel(transaction: Transaction): String {
        val idRes: Int
        idRes = when (transaction.statusCode) {
            0 -> R.string.personal_ac_history_type_fee
            1 -> R.string.personal_ac_history_type_refund
            2 -> R.string.personal_ac_history_type_deposit
            4 -> R.string.personal_ac_history_type_deposit
            3 -> R.string.personal_ac_history_type_withdrawal
            8 -> R.string.personal_ac_history_type_purchase
            // Code 9 depends on the author: it is a refund when the current user wrote the
            // transaction and a cancel otherwise.
            9 -> when (UrlUtils.isCurrentUser(transaction.author.id)) {
                true -> R.string.personal_ac_history_type_purchase_refund
                false -> R.string.personal_ac_history_type_purchase_cancel
            }
            else ->  when (UrlUtils.isCurrentUser(transaction.target?.key)) {
                true -> R.string.personal_ac_history_type_from_user
                false -> R.string.personal_ac_history_type_to_user
            }
        }
        return LocaleUtils2.getLocalizedString(idRes)
    }
    fun getTransactionPartyLabel(transaction: Transaction) : String {
        val key = transaction.targetId
        val isCurrentUser = UrlUtils.isCurrentUser(key)
        val isPurchase = transaction.statusCode == 9
        // This gives seller exactly when isCurrentUser equals isPurchase: a code-9 transaction
        // aimed at the current user, or any other code aimed at someone else.
        return if (isCurrentUser && isPurchase || !isCurrentUser && !isPurchase) LocaleUtils.getString(
            R.string.shop_seller
        )
        else LocaleUtils.getString(R.string.shop_customer)
    }

    /**
     * Both colors are read once, when the object is first used.
     */
    private val regularColor = ResourceUtils.getColor(R.color.regular)
    private val commonColor = ResourceUtils.getColor(R.color.common)

    fun getColorFor(negative: Boolean): Int {
        return if (negative) regularColor else commonColor
    }

    fun formatCurrency(value: Double): String {
        return AmountFormatter.formatShort(value) + " " + LocaleUtils.getString(
            R.string.personal_account_currency_text_lowercase
        )
    }

    fun formatSignedAmount(negative: Boolean, amount: String): String {
        // The result is sign, space, trimmed amount, space and currency text, so an amount of "
        // 12.5 " contributes 12.5.
        return (if (negative) "+" else "-") +
                ' ' + amount.trim() +
                ' ' + LocaleUtils.getString(R.string.personal_account_currency_text_lowercase)
    }
}
