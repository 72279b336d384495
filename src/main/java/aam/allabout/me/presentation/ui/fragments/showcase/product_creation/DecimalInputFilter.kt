package aam.allabout.me.presentation.ui.fragments.showcase.product_creation

import android.text.InputFilter
import android.text.Spanned
import kotlin.text.Regex

class DecimalInputFilter(maxIntegerDigits: Int, maxFractionDigits: Int) : InputFilter {

    /**
     * Must match the whole text, and empty text matches. With limits 5 and 2, "12.3" passes and
     * "12.345" fails.
     */
    private val pattern = Regex("(\\d{0," + maxIntegerDigits + "}(\\.\\d{0," + maxFractionDigits + "})?)?")

    // Rejects edits whose result is not a decimal within the digit limits; a rejected deletion keeps the removed text.
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Builds the text as it would be after the edit, so the full result is validated.
        val builder = StringBuilder(dest)
        builder.replace(dstart, dend, source?.subSequence(start, end).toString())
        return if (!builder.toString().matches(pattern)) {
            if (source?.isEmpty() == true) {
                return dest?.subSequence(dstart, dend)
            } else ""
        } else null
    }

}
