package all.me.core.utils

import all.me.core.locale.LocaleUtils2
import io.reactivex.Observable
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.NavigableMap
import java.util.TreeMap
import kotlin.math.max

object AmountFormatter {
    /**
     * Keyed by threshold so floorEntry picks the largest one not above a value, e.g. 2_500_000
     * gets 1_000_000 and " m". Values under 1000 have no entry, and floorEntry returns null for
     * them.
     */
    private val SUFFIXES: NavigableMap<Long, String> = TreeMap()

    init {
        SUFFIXES[1_000L] = " k"
        SUFFIXES[1_000_000L] = " m"
        SUFFIXES[1_000_000_000L] = " b"
        SUFFIXES[1_000_000_000_000L] = " t"
        SUFFIXES[1_000_000_000_000_000L] = " p"
        SUFFIXES[1_000_000_000_000_000_000L] = " e"
    }

    @JvmStatic
    fun formatDecimal(balance: Double): String {
        // Exactly 1 000 000 still takes the full form below; only larger values are compacted.
        return if (balance > 1_000_000) {
            formatLongShort(balance.toLong())
        } else {
            // Keeps whole thousandths and drops the rest, e.g. 1.2346 becomes 1234. The tiny
            // addend, signed like the balance, keeps a product landing just short of a whole
            // number from being cut one thousandth short.
            val balanceDecimals = ((balance * 1000) + Math.copySign(0.000000001, balance)).toLong()
            // Decimals are shown only if a thousandth digit is non-zero, e.g. 12.5 becomes 12500
            // with remainder 500.
            val shouldUseDecimals = balanceDecimals % 1000 != 0L
            val balance = if (shouldUseDecimals) {
                balanceDecimals / 1000.0
            } else {
                balance
            }
            val precision = if (shouldUseDecimals) "%,.3f" else "%,.0f"
            // Grouping commas become spaces. Zeros are trimmed only after a dot, so "100" stays.
            // At least one thousandth is non-zero, so no bare dot is left: "12.500" becomes
            // "12.5".
            String.format(Locale.US, precision, balance).replace(",", " ").let {
                if (it.contains(".")) {
                    it.trimEnd('0')
                } else {
                    it
                }
            }
        }
    }

    /**
     * No grouping, comma as decimal separator, at most three decimals cut off rather than rounded.
     * The other symbols still come from the default locale.
     */
    private fun formatPlainDecimal(amount: Double): String {
        val symbols = DecimalFormatSymbols.getInstance().apply { decimalSeparator = ',' }
        val format = DecimalFormat("###.###", symbols).apply {
            roundingMode = RoundingMode.FLOOR
        }
        return format.format(amount).trim()
    }

    @JvmStatic
    fun formatShort(amount: Double): String {
        return when {
            // Unlike formatDecimal, exactly 1 000 000 is already compacted here.
            amount >= 1_000_000 -> formatWithDivider(amount.toLong(), false)
            else -> formatGroupedDecimal(amount)
        }
    }

    /**
     * Formats with a comma as decimal separator and a space between digit groups, rounding down
     */
    private fun formatGroupedDecimal(amount: Double): String {
        val symbols = DecimalFormatSymbols.getInstance().apply {
            decimalSeparator = ','
            groupingSeparator = ' '
        }
        // For example, 1234.5678 becomes "1 234,567".
        val format = DecimalFormat("###,###.###", symbols).apply {
            roundingMode = RoundingMode.FLOOR
        }
        return format.format(amount).trim()
    }

    @JvmStatic
    fun maskWallet(wallet: String): String {
        // Only above 12 characters, so the first six and last six never overlap. For example, 20
        // characters become 6 + "***" + 6.
        return if (wallet.length > 12) {
            "${wallet.substring(0, 6)}***${wallet.substring(wallet.length - 6)}"
        } else {
            wallet
        }
    }

    @JvmStatic
    fun formatLongShort(value: Long): String {
        //-Long.MIN_VALUE overflows, so Long.MIN_VALUE is passed on as -Long.MAX_VALUE
        if (value == Long.MIN_VALUE) return CompactNumberFormatter.format(-Long.MAX_VALUE)
        if (value < 0) return "-" + CompactNumberFormatter.format(-value)
        // Below a million the digits are returned ungrouped. This also keeps floorEntry from
        // seeing values under 1000.
        if (value < 1000000) return value.toString() //deal with easy case
        val (divideBy, suffix) = SUFFIXES.floorEntry(value)
        // Scales to thousandths of the unit, cutting the rest off. For example, 1_234_567 becomes
        // 1234, printed "1.234 m"; 2_000_000 becomes 2000, printed "2 m"; 1_999_999 becomes "1.999
        // m".
        val truncated = value / (divideBy / 1_000)
        val hasDecimal = truncated / 1_000.0 != (truncated / 1_000).toDouble()
        return if (hasDecimal) (truncated / 1_000.0).toString() + suffix else (truncated / 1_000).toString() + suffix
    }

    @JvmStatic
    private fun formatWithDivider(
            balance: Long,
            usePlainDecimal: Boolean = false
    ): String {
        // The balance must be at least 1000, or floorEntry gives null and destructuring throws.
        val (divideBy, suffix) = SUFFIXES.floorEntry(balance)
        val whole = balance / divideBy
        // Padded to three digits so 1_005_000 reads 1.005, not 1.5. For example, 2_345_678 gives
        // whole 2 and fraction "345".
        val fraction = ((balance % divideBy) / (divideBy / 1000)).let {
            String.format("%03d", it)
        }
        // Parsing back to a double lets the formatter drop zero decimals, e.g. "2.000" becomes "2"
        // and then "2 m".
        val result = (whole.toString() + "." + fraction).toDouble()
        return if (usePlainDecimal) {
            formatPlainDecimal(result)
        } else {
            formatGroupedDecimal(result)
        } + suffix
    }

    @JvmStatic
    fun formatPriceForImpression(nowAdCount: Double): String {
        val formattedPrice = formatDecimal(nowAdCount)
        // The localized string must hold one placeholder that accepts a String.
        return String.format(LocaleUtils2.getStringByName("ad_price_for_one_impression"), formattedPrice)
    }

    @JvmStatic
    fun applyDecimalInput(fullText: String, startIndex: Int, endIndex: Int, updateViewFunction: (String, Int) -> Unit): Observable<String> {
        // The range startIndex until endIndex is the newly typed text. It is taken out and put
        // back only after its separators are sanitized.
        val inputtedNumber = fullText.substring(startIndex until endIndex)
        val textWithoutNewInputtedText = fullText.removeRange(startIndex until endIndex)

        val (textWithFormattedInputtedText, cursorPositionAfterInput) = insertSeparator(inputtedNumber, textWithoutNewInputtedText, startIndex)

        val (textWithClearedZeros, cursorPositionAfterClearingZeros) = stripLeadingZeros(textWithFormattedInputtedText, cursorPositionAfterInput)
        // Must follow stripLeadingZeros: trimStart also removes a zero before the comma, e.g.
        // "00,5" becomes ",5", and only this step restores "0,5".
        val (textWithPrependedZero, cursorPostionAfterPrependingZero) = prependZero(textWithClearedZeros, cursorPositionAfterClearingZeros)

        // A changed text is pushed to the view; an unchanged one is emitted
        return if (textWithPrependedZero != fullText) {
            updateViewFunction(textWithPrependedZero, cursorPostionAfterPrependingZero)
            Observable.empty()
        } else Observable.just(fullText)
    }


    /**
     * Formats new inputted text with separation symbols and inserts it into the previously entered text
     * @return a pair of String to be equal to a whole final text, and an Int that is equal to the selection (cursor) index
     */
    private fun insertSeparator(
            inputtedNumber: String,
            previousText: String,
            selectionStartIndex: Int
    ): Pair<String, Int> {
        val textAfterInput = StringBuilder(previousText)
        var allowedNumber = inputtedNumber
        val separatorRegex = "[.,]".toRegex()
        // For example, typing "1.2.3" into "5" inserts "1,23", while typing it into "5,0" inserts
        // "123".
        if (previousText.contains(',')) {
            // if previous text was formatted (contains separator) - inputted separator will be omitted
            if (separatorRegex.containsMatchIn(allowedNumber)) {
                allowedNumber = removeMatches(allowedNumber, separatorRegex)
            }
        } else {
            // if previous text was not formatted - use only first inputted separator
            if (separatorRegex.containsMatchIn(allowedNumber)) {
                allowedNumber = stripPrefixUntilMatch(allowedNumber, separatorRegex)
                allowedNumber = allowedNumber.replace(separatorRegex, ",")
            }
        }
        textAfterInput.insert(selectionStartIndex, allowedNumber)
        // The cursor is placed just after the inserted text.
        val cursorPosition = selectionStartIndex + allowedNumber.length
        return textAfterInput.toString() to cursorPosition
    }

    /**
     * Removes leading zeroes from the whole text if needed
     * @return a pair of String to be equal to a whole final text, and an Int that is equal to the selection (cursor) index
     */
    private fun stripLeadingZeros(previousText: String, cursorPosition: Int): Pair<String, Int> {
        // if there are extra zeros in beginning - remove them
        return if (startsWithZeroDigit(previousText)) {
            // The cursor moves left by the number of removed zeros, clamped at 0. "00" becomes
            // empty.
            val cleanedText = previousText.trimStart('0')
            val leadingZerosRemoved = previousText.length - cleanedText.length
            return cleanedText to max(0, cursorPosition - leadingZerosRemoved)
        } else previousText to cursorPosition
    }

    /**
     * Prepends a [0] to the beginning of the string if it starts with a comma
     * @return a pair of String, an Int that is equal to the selection (cursor) index
     */
    private fun prependZero(
            previousText: String,
            cursorPosition: Int
    ): Pair<String, Int> {
        return if (previousText.startsWithComma()) {
            "0${previousText}" to cursorPosition + 1
        } else previousText to cursorPosition
    }

    private fun String.startsWithComma() = firstOrNull() == ','

    private fun startsWithZeroDigit(string: String): Boolean {
        // A lone "0" and a "0," start are left untouched.
        return string.length > 1 && string.firstOrNull() == '0' && string.getOrNull(1) != ','
    }

    private fun removeMatches(inputtedNumber: String, separatorRegex: Regex): String {
        return inputtedNumber.replace(separatorRegex, "")
    }

    /**
     * Keeps the first character matched by the given regex and removes all later matches
     */
    private fun stripPrefixUntilMatch(inputString: String, separatorRegex: Regex): String {
        // A missing separator gives -1, which then becomes 0, and every separator is removed; the
        // caller checks for a match first. For example, "1.2,3" becomes "1.23".
        var indexOfMatchedSymbol = inputString.indexOfFirst { separatorRegex.matches(it.toString()) }
        indexOfMatchedSymbol++
        val prefix = inputString.substring(indexOfMatchedSymbol, inputString.length)
        return inputString.replaceRange(
                indexOfMatchedSymbol,
                inputString.length,
                removeMatches(prefix, separatorRegex)
        )
    }

    fun parseAmount(amount: String): Double {
        // Accepts either separator. It throws NumberFormatException on empty text or grouping
        // spaces, e.g. "1 234,5".
        return amount.replace(',', '.').toDouble()
    }
}
