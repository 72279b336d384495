package aam.allabout.me.util.transaction

import aam.allabout.me.util.AccountFormatter

import all.me.app.model.Transaction2
import all.me.app.utils.UrlUtils
import all.me.core.locale.LocaleUtils2
import all.me.core.utils.AmountFormatter

import app.allabout.me.R

/**
 * Statuses 0 to 4 have a fixed sign. Any other status takes its sign from direction: "+" when the
 * target is the current user.
 */
val Transaction2.amountSign
    get() = when (statusCode) {
        0 -> "-"
        1 -> "+"
        2 -> "+"
        3 -> "-"
        4 -> "+"

        else -> if (UrlUtils.isCurrentUser(targetId)) "+" else "-"
    }

val Transaction2.amountString
    get() = amountSign + " " + AccountFormatter.formatCurrency(amount)

/**
 * Unlike amountString, there is no space between the sign and the amount here.
 */
val Transaction2.transactionDetailsAmountString
    get() = amountSign + AmountFormatter.formatShort(amount)

/**
 * Statuses 8 and 9 show productName, or an empty string when it is null. Any other status shows
 * the counterpart: the author if the target is the current user, otherwise the target.
 */
val Transaction2.mainText
    get() = when (statusCode) {
        0 ->
            LocaleUtils2.getFormattedString(R.string.ac_title, acTitle)
        1 ->
            LocaleUtils2.getFormattedString(R.string.ac_title, acTitle)
        2 -> LocaleUtils2.getLocalizedString(R.string.personal_ac_history_title_ad_income_to_user)
        3,
        4,
        ->
            LocaleUtils2.getFormattedString(R.string.personal_ac_history_title_deposit_withdrawal, ethWallet)
        8,
        9,
        ->
            productName.orEmpty()
        else ->
            if (UrlUtils.isCurrentUser(targetId)) {
                authorName
            } else {
                targetName
            }
    }

/**
 * This is empty when there is no blockchain data, so the withdrawal text is formatted with an
 * empty wallet.
 */
val Transaction2.ethWallet
    get() = blockChainData
        ?.let { AmountFormatter.maskWallet(it) }
        .orEmpty()

/**
 * These accessors return an empty string rather than null when any link in the chain is missing.
 */
val Transaction2.targetId
    get() = target
        ?.key
        .orEmpty()

val Transaction2.targetName
    get() = target
        ?.url
        .orEmpty()

val Transaction2.authorName
    get() = author
        ?.website
        .orEmpty()

val Transaction2.authorAvatar
    get() = author
        ?.avatar
        ?.large
        .orEmpty()

val Transaction2.targetAvatar
    get() = target
        ?.avatar
        ?.large
        .orEmpty()

val Transaction2.acTitle
    get() = ticker
        .orEmpty()

/**
 * The accessors above under the names the wallet screens call them by.
 */
object TransactionText {
    fun getAmountSign(transaction: Transaction2): String = transaction.amountSign

    fun getAmountString(transaction: Transaction2): String = transaction.amountString

    fun getTransactionDetailsAmountString(transaction: Transaction2): String = transaction.transactionDetailsAmountString

    fun getMainText(transaction: Transaction2): String = transaction.mainText

    fun getTargetId(transaction: Transaction2): String = transaction.targetId

    fun getTargetName(transaction: Transaction2): String = transaction.targetName

    fun getAuthorName(transaction: Transaction2): String = transaction.authorName

    fun getAuthorAvatar(transaction: Transaction2): String = transaction.authorAvatar

    fun getTargetAvatar(transaction: Transaction2): String = transaction.targetAvatar
}
