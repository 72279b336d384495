/*
 * Localizes an edit field's text, hint and IME action label after AppCompatEditText has applied
 * its attributes, using LocaleUtils2 for resource references and logging inline text. It reads the
 * attributes twice: first to localize the strings, then in a second array without a default style
 * to pick up a text size. In that second array the size only changes if textSize is present, so a
 * size supplied by editTextStyle is kept.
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
import androidx.appcompat.widget.AppCompatEditText

open class SafeEditText : AppCompatEditText {

    companion object {
        // Attribute ids read by reflection from the platform's internal TextView styleable
        private val textViewStyleable = LocaleUtils2.getIntArrayFieldValue("com.android.internal.R\$styleable", "TextView")
        private val textTextId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_text")
        private val hintId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_hint")
        private val textSizeId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_textSize")
        private val imeActionLabelId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_imeActionLabel")
    }

    /**
     * The default style is Resources2.AttrIds.editTextStyle, so an instance built in code gets the
     * same style as one inflated from a layout without a style.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, editTextStyle: Int = Resources2.AttrIds.editTextStyle) : super(context, attrs, editTextStyle) {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // This lookup falls back on textViewStyle, not the editTextStyle handed to the superclass.
        val a = context.theme.obtainStyledAttributes(attrs, textViewStyleable, android.R.attr.textViewStyle, 0)
        val N = a.indexCount
        for (i in 0 until N) {
            val attr = a.getIndex(i)
            when {
                // EditText's text property is Editable-typed, so the String goes through setText.
                textTextId != null && attr == textTextId -> setText(getAttributeText(a, attr))
                hintId != null && attr == hintId -> hint = getAttributeText(a, attr)
                // Keeps the existing imeActionId and replaces only the label.
                imeActionLabelId != null && attr == imeActionLabelId -> setImeActionLabel(getAttributeText(a, attr), imeActionId)
            }
        }
        // The first array is released before the second is obtained; nothing after this line reads
        // it.
        a.recycle()
        // With defStyleAttr and defStyleRes both 0, only values from the layout or the theme
        // itself appear here.
        val sizeAttrs = context.theme.obtainStyledAttributes(attrs, textViewStyleable, 0, 0)
        setupTextSize(sizeAttrs)
        sizeAttrs.recycle()
    }

    private fun setupTextSize(a: TypedArray) {
        // hasValue keeps the size already applied unless textSize was given explicitly.
        if (textSizeId != null && a.hasValue(textSizeId)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(textSizeId, ResourceUtils.getDimen(Resources2.Dimens.textSizeSmall)))
        }
    }

    // Resolves the attribute through the localized strings; literal text is logged as hardcoded
    private fun getAttributeText(a: TypedArray, attr: Int): String {
        val resId = a.getResourceId(attr, 0)
        // Zero means the attribute holds inline text, not a string reference.
        return if (resId == 0) {
            val result = a.getText(attr).toString()
            Logger.e("SafeEditText: $id hardcoded text! $result")
            result
        } else {
            LocaleUtils2.getLocalizedString(resId)
        }
    }

}
