/*
 * Localizes a check box's text, hint and IME action label after AppCompatCheckBox has parsed its
 * attributes. Each value that is a resource reference is replaced by the string from
 * LocaleUtils2.getLocalizedString, while literal text is kept and logged. The text size is then
 * rewritten in pixels. Both constructors that take an AttributeSet run applyAttributes after super
 * returns, so the values set here are the final ones.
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
import androidx.appcompat.widget.AppCompatCheckBox

open class SafeCheckBox : AppCompatCheckBox {

    companion object {
        // Attribute ids read by reflection from the platform's internal TextView styleable
        private val textViewStyleable = LocaleUtils2.getIntArrayFieldValue("com.android.internal.R\$styleable", "TextView")
        private val textTextId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_text")
        private val hintId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_hint")
        private val textSizeId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_textSize")
        private val imeActionLabelId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_imeActionLabel")
    }

    /**
     * Without an AttributeSet there is nothing to localize, so this constructor leaves the
     * superclass result alone.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    constructor(
        context: Context, attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // The theme's textViewStyle supplies defaults; the defStyleAttr passed to the
        // three-argument constructor is not used for this lookup.
        val a = context.theme.obtainStyledAttributes(attrs, textViewStyleable, android.R.attr.textViewStyle, 0)
        val N = a.indexCount
        // Only attributes with a value are visited, and their indices are positions within
        // textViewStyleable, matching the TextView_* ids.
        for (i in 0 until N) {
            val attr = a.getIndex(i)
            when {
                textTextId != null && attr == textTextId -> text = getAttributeText(a, attr)
                hintId != null && attr == hintId -> hint = getAttributeText(a, attr)
                // The IME action id already in place is kept; only its label changes.
                imeActionLabelId != null && attr == imeActionLabelId -> setImeActionLabel(getAttributeText(a, attr), imeActionId)
            }
        }
        setupTextSize(a)
        // Recycled after setupTextSize, which still reads this array.
        a.recycle()
    }

    private fun setupTextSize(a: TypedArray) {
        if (textSizeId != null) {
            // The dimension arrives in pixels, hence COMPLEX_UNIT_PX. When no textSize is set in
            // the layout or in textViewStyle, the size becomes textSizeSmall.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(textSizeId, ResourceUtils.getDimen(Resources2.Dimens.textSizeSmall)))
        }
    }

    // Resolves the attribute through the localized strings; literal text is logged as hardcoded
    private fun getAttributeText(a: TypedArray, attr: Int): String {
        val resId = a.getResourceId(attr, 0)
        // getResourceId gives 0 when the attribute holds inline text rather than a reference.
        return if (resId == 0) {
            val result = a.getText(attr).toString()
            Logger.e("SafeCheckBox: $id hardcoded text! $result")
            result
        } else {
            LocaleUtils2.getLocalizedString(resId)
        }
    }

}
