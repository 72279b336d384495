package app.allabout.me.presentation.ui.fragments.create_ad.config

import android.text.InputFilter
import android.text.Spanned

/**
 * Input filter that rejects an edit when the resulting text is not a number in range [minValue, maxValue]
 */
class InputFilterMinMax(
    private var minValue: Int,
    private var maxValue: Int
) : InputFilter {

    /**
     * Returning null accepts the edit as typed; returning an empty string replaces the inserted
     * text with nothing, so the edit is dropped.
     */
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        try {
            // Text as it would read after the edit is applied
            val value = (dest.subSequence(0, dstart).toString() +
                    source.subSequence(start, end).toString() +
                    dest.subSequence(dend, dest.length).toString()).toDouble()
            // Example: with range 1..100, typing "5" after "12" gives 125, which is out of range,
            // so the edit is rejected.
            if (value in minValue.toDouble()..maxValue.toDouble()) {
                return null
            }
        } catch (e: NumberFormatException) {
            // Deleting the last character gives an empty string, which fails to parse and is
            // rejected the same way.
            com.orhanobut.logger.Logger.e(e, "InputFilterMinMax.filter NumberFormatException")
        }
        return ""
    }

    companion object
}
