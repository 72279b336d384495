package all.me.app.ui.widgets

import android.text.InputFilter
import android.text.Spanned

class NoSpaceInputFilter : InputFilter {
    // Rejects input that would make the text start with a space or contain two spaces in a row
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Builds the text as it would be after replacing dstart..dend with the new input, e.g. "a " plus " " at 2
        // gives "a  ".
        val result = StringBuffer(dest.toString()).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        // An empty result rejects the whole input; null keeps it unchanged.
        return if (result.startsWith(" ") || result.contains("  ")) "" else null
    }
}
