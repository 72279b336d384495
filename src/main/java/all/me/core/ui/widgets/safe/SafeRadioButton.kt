/*
 * Localizes a radio button's text, hint and IME action label. After AppCompatRadioButton has set
 * them, it replaces reference-backed values with LocaleUtils2.getLocalizedString and logs inline
 * strings. It finishes by rewriting the text size in pixels. Only constructors that receive an
 * AttributeSet do this, and they do it after super, so these values override the platform's.
 */
package all.me.core.ui.widgets.safe

import all.me.core.locale.LocaleUtils2
import all.me.core.ui.Resources2
import all.me.core.utils.ResourceUtils
import com.orhanobut.logger.Logger
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatRadioButton

open class SafeRadioButton : AppCompatRadioButton {

    companion object {
        // Attribute ids read by reflection from the platform's internal TextView styleable
        private val textViewStyleable = LocaleUtils2.getIntArrayFieldValue("com.android.internal.R\$styleable", "TextView")
        private val textTextId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_text")
        private val hintId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_hint")
        private val textSizeId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_textSize")
        private val imeActionLabelId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_imeActionLabel")
    }

    /**
     * No attributes means nothing to rewrite, so applyAttributes is skipped.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    /**
     * The third argument reaches only the superclass; applyAttributes uses textViewStyle as its
     * default style.
     */
    constructor(context: Context, attrs: AttributeSet, radioButton: Int) : super(context, attrs, radioButton) {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(attrs, textViewStyleable, android.R.attr.textViewStyle, 0)
        val N = a.indexCount
        // Unset attributes are never visited, so they keep the superclass values. The index from
        // getIndex is a position within textViewStyleable.
        for (i in 0 until N) {
            val attr = a.getIndex(i)
            when {
                textTextId != null && attr == textTextId -> text = getAttributeText(a, attr)
                hintId != null && attr == hintId -> hint = getAttributeText(a, attr)
                // Passing imeActionId back leaves the action itself unchanged.
                imeActionLabelId != null && attr == imeActionLabelId -> setImeActionLabel(getAttributeText(a, attr), imeActionId)
            }
        }
        setupTextSize(a)
        // Must come after setupTextSize, which reads from the array.
        a.recycle()
    }

    private fun setupTextSize(a: TypedArray) {
        if (textSizeId != null) {
            // getDimension returns pixels, already scaled by density. textSizeSmall is used
            // whenever textSize is absent from both the layout and textViewStyle.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(textSizeId, ResourceUtils.getDimen(Resources2.Dimens.textSizeSmall)))
        }
    }

    // Resolves the attribute through the localized strings; literal text is logged as hardcoded
    private fun getAttributeText(a: TypedArray, attr: Int): String {
        val resId = a.getResourceId(attr, 0)
        // A literal string has no resource id, so 0 selects the logging path.
        return if (resId == 0) {
            val result = a.getText(attr).toString()
            Logger.e("SafeRadioButton: $id hardcoded text! $result")
            result
        } else {
            LocaleUtils2.getLocalizedString(resId)
        }
    }

}
