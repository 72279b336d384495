/*
 * Localizes a button's text, hint and IME action label. It re-reads them from the layout
 * attributes after the AppCompatButton constructor has applied them, and swaps in LocaleUtils2's
 * string whenever an attribute points at a resource. The init block runs once per instance, after
 * the superclass constructor, so these values replace the platform's. It also sets the text size
 * in pixels from the textSize attribute.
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
import androidx.appcompat.widget.AppCompatButton

open class SafeButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    companion object {
        // Attribute ids read by reflection from the platform's internal TextView styleable
        private val textViewStyleable = LocaleUtils2.getIntArrayFieldValue("com.android.internal.R\$styleable", "TextView")
        private val textTextId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_text")
        private val hintId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_hint")
        private val textSizeId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_textSize")
        private val imeActionLabelId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_imeActionLabel")
    }

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // Values come only from the layout and the theme's textViewStyle; the defStyleAttr given
        // to the constructor is not consulted here.
        val a = context.theme.obtainStyledAttributes(attrs, textViewStyleable, android.R.attr.textViewStyle, 0)
        val N = a.indexCount
        // indexCount counts only attributes that hold a value, so unset ones keep what the
        // superclass applied.
        for (i in 0 until N) {
            // getIndex yields a position within textViewStyleable, the same kind of number the
            // TextView_* fields hold, which is why the comparisons below work.
            val attr = a.getIndex(i)
            when {
                textTextId != null && attr == textTextId -> text = getAttributeText(a, attr)
                hintId != null && attr == hintId -> hint = getAttributeText(a, attr)
                // Only the label is localized; the current imeActionId is passed back unchanged.
                imeActionLabelId != null && attr == imeActionLabelId -> setImeActionLabel(getAttributeText(a, attr), imeActionId)
            }
        }
        setupTextSize(a)
        // Recycling has to wait until setupTextSize has read from the array.
        a.recycle()
    }

    private fun setupTextSize(a: TypedArray) {
        if (textSizeId != null) {
            // getDimension already converts to pixels, for example 14sp at scaled density 2 gives
            // 28, hence COMPLEX_UNIT_PX. Without a textSize anywhere, textSizeSmall is applied.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(textSizeId, ResourceUtils.getDimen(Resources2.Dimens.textSizeSmall)))
        }
    }

    // Resolves the attribute through the localized strings; literal text is logged as hardcoded
    private fun getAttributeText(a: TypedArray, attr: Int): String {
        val resId = a.getResourceId(attr, 0)
        // A resource id of 0 means a literal string; it is kept as written and logged.
        return if (resId == 0) {
            val result = a.getText(attr).toString()
            Logger.e("SafeButton: $id hardcoded text! $result")
            result
        } else {
            LocaleUtils2.getLocalizedString(resId)
        }
    }

}
