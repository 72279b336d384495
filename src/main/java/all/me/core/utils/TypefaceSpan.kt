/*
 * A span that swaps the text's font family for the given typeface while keeping the bold or italic
 * style the paint already has. It does this for both measuring and drawing, so layout and
 * rendering agree.
 */
package all.me.core.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {

    override fun updateMeasureState(textPaint: TextPaint) {
        applyTypeface(textPaint)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        applyTypeface(textPaint)
    }

    private fun applyTypeface(paint: TextPaint) {
        val styleToSet = paint.typeface?.style ?: Typeface.NORMAL
        paint.typeface = Typeface.create(typeface, styleToSet)
    }
}
