/*
 * Extension properties on Transaction turn its status code and nested target and author data into
 * display strings for a transaction history: a sign, two formatted amounts, a headline, and names
 * and avatars with nulls mapped to empty strings. The sign and headline share one fallback: for
 * status codes outside their listed cases, the choice depends on whether UrlUtils.isCurrentUser
 * accepts targetId.
 */
package aam.allabout.me.util.transaction

import aam.allabout.me.util.AccountFormatter

import all.me.app.model.Transaction
import all.me.app.utils.UrlUtils
import all.me.core.locale.LocaleUtils2
import all.me.core.utils.AmountFormatter

import app.allabout.me.R

/**
 * Codes 0 and 3 give minus and 1, 2 and 4 give plus; any other code, 8 and 9 included, is plus
 * only when targetId belongs to the current user.
 */
val Transaction.amountSign
    get() = when (statusCode) {
        0 -> "-"
        1 -> "+"
        2 -> "+"
        3 -> "-"
        4 -> "+"

        else -> if (UrlUtils.isCurrentUser(targetId)) "+" else "-"
    }

/**
 * A space separates sign and amount and the currency formatter is used; the details variant below
 * joins them with no space and uses the short formatter.
 */
val Transaction.amountString
    get() = amountSign + " " + AccountFormatter.formatCurrency(amount)

val Transaction.transactionDetailsAmountString
    get() = amountSign + AmountFormatter.formatShort(amount)

/**
 * Codes 0 and 1 share the ticker title and 3 and 4 the masked-wallet title; 8 and 9 show
 * productName or empty; other codes show the author's website when the current user is the target,
 * else the target's url.
 */
val Transaction.mainText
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
 * A null blockChainData yields an empty string without calling maskWallet.
 */
val Transaction.ethWallet
    get() = blockChainData
        ?.let { AmountFormatter.maskWallet(it) }
        .orEmpty()

/**
 * A missing target gives an empty id, which is then what isCurrentUser receives in the fallbacks.
 */
val Transaction.targetId
    get() = target
        ?.key
        .orEmpty()

val Transaction.targetName
    get() = target
        ?.url
        .orEmpty()

val Transaction.authorName
    get() = author
        ?.website
        .orEmpty()

/**
 * A missing author or avatar ends the chain with an empty string.
 */
val Transaction.authorAvatar
    get() = author
        ?.avatar
        ?.large
        .orEmpty()

val Transaction.targetAvatar
    get() = target
        ?.avatar
        ?.large
        .orEmpty()

val Transaction.acTitle
    get() = ticker
        .orEmpty()

/**
 * The accessors above under the names the wallet screens call them by.
 */
object TransactionText {
    fun getAmountSign(transaction: Transaction): String = transaction.amountSign

    fun getAmountString(transaction: Transaction): String = transaction.amountString

    fun getTransactionDetailsAmountString(transaction: Transaction): String = transaction.transactionDetailsAmountString

    fun getMainText(transaction: Transaction): String = transaction.mainText

    fun getTargetId(transaction: Transaction): String = transaction.targetId

    fun getTargetName(transaction: Transaction): String = transaction.targetName

    fun getAuthorName(transaction: Transaction): String = transaction.authorName

    fun getAuthorAvatar(transaction: Transaction): String = transaction.authorAvatar

    fun getTargetAvatar(transaction: Transaction): String = transaction.targetAvatar
}
