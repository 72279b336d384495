/*
 * Localizes the floating hint of a Material text input layout. After the TextInputLayout
 * constructor, it reads android:hint again and, when it is a string reference, sets it through
 * LocaleUtils2. Inline hints are kept and logged.
 */
package all.me.core.ui.widgets.safe

import all.me.core.locale.LocaleUtils2
import all.me.core.ui.Resources2
import com.orhanobut.logger.Logger
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.google.android.material.R
import com.google.android.material.textfield.TextInputLayout

open class SafeTextInputLayout : TextInputLayout {

    companion object {
        /**
         * Uses Material's public styleable, so these ids can be used directly without null checks.
         */
        private val textInputStyleable = R.styleable.TextInputLayout
        private val hintAttrId = R.styleable.TextInputLayout_android_hint
    }

    /**
     * With no AttributeSet there is no hint to localize.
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
        val style = Resources2.Styles.Widget_Design_TextInputLayout
        // defStyleAttr is 0, so values come from the layout, then the
        // Widget_Design_TextInputLayout style resource.
        val a = context.theme.obtainStyledAttributes(attrs, textInputStyleable, 0, style)
        val N = a.indexCount
        for (i in 0 until N) {
            val attr = a.getIndex(i)
            when {
                // Only the hint is handled; other attributes are skipped.
                attr == hintAttrId -> hint = getAttributeText(a, attr)
            }
        }
        a.recycle()
    }

    // Resolves the attribute through the localized strings; literal text is logged as hardcoded
    private fun getAttributeText(a: TypedArray, attr: Int): String {
        val resId = a.getResourceId(attr, 0)
        // 0 means an inline hint, which is logged and used unchanged.
        return if (resId == 0) {
            val result = a.getText(attr).toString()
            Logger.e("SafeTextInputLayout: $id hardcoded text! $result")
            result
        } else {
            LocaleUtils2.getLocalizedString(resId)
        }
    }

}
