/*
 * Text view that reads its text, hint and IME action label from XML and resolves string references
 * through LocaleUtils2 rather than the framework's own lookup. It also catches, logs and discards
 * any throwable from accessibility setup, long click, touch dispatch, focus change and key-up
 * handling. The init block runs applyAttributes once, using framework TextView styleable indices
 * that the companion object looks up by class and field name. Any single-attribute index may be
 * null, and a null index turns off handling of that attribute. Text size is applied after the
 * attribute loop, and then the TypedArray is recycled.
 */
package all.me.core.ui.widgets.safe

import all.me.core.locale.LocaleUtils2
import all.me.core.ui.Resources2
import all.me.core.utils.ResourceUtils
import com.orhanobut.logger.Logger

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.content.res.TypedArray

import androidx.appcompat.widget.AppCompatTextView

open class SafeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(attrs, textViewStyleable, android.R.attr.textViewStyle, 0)

        val indexCount = a.indexCount
        for (i in 0 until indexCount) {
            val attr = a.getIndex(i)

            when {
                // Only attributes that are set in the XML appear in the index list, so any
                // attribute left unset keeps the value the superclass constructor gave it.
                textTextId != null && attr == textTextId ->
                    text = readText(a, attr)
                hintId != null && attr == hintId ->
                    hint = readText(a, attr)
                // Keeps the action id that is already on the view and replaces only its label.
                imeActionLabelId != null && attr == imeActionLabelId ->
                    setImeActionLabel(readText(a, attr), imeActionId)
            }
        }
        setupTextSize(a)
        a.recycle()
    }

    /**
     * When the index resolves, the text size is always overwritten in pixels. A view with no
     * textSize attribute falls back to the small text dimension rather than keeping the theme's
     * size.
     */
    private fun setupTextSize(a: TypedArray) {
        textSizeId?.let { textSizeId ->
            setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(textSizeId, ResourceUtils.getDimen(Resources2.Dimens.textSizeSmall)))
        }
    }

    private fun readText(a: TypedArray, attr: Int): String {
        val resId = a.getResourceId(attr, 0)
        return if (resId == 0) {
            a.getText(attr).toString().also {
                Logger.d("SafeTextView: $id hardcoded text! $it")
            }
        } else {
            LocaleUtils2.getLocalizedString(resId)
        }
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        try {
            super.onInitializeAccessibilityNodeInfo(info)
        } catch (e: Throwable) {
            Logger.e(e, "SafeTextView: $id")
        }
    }

    /**
     * A throwing superclass is reported as not handled, so the long click counts as unconsumed.
     */
    override fun performLongClick(): Boolean {
        try {
            return super.performLongClick()
        } catch (e: Throwable) {
            Logger.e(e, "SafeTextView: $id")
        }

        return false
    }

    /**
     * When dispatch throws, returning false reports the touch as not consumed by this view.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        try {
            return super.dispatchTouchEvent(event)
        } catch (e: Throwable) {
            Logger.e(e, "SafeTextView: $id")
        }

        return false
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        try {
            super.onFocusChanged(focused, direction, previouslyFocusedRect)
        } catch (e: Throwable) {
            Logger.e(e, "SafeTextView: $id")
        }
    }

    /**
     * Returns false when the key handling throws, so the key-up counts as unhandled.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        try {
            return super.onKeyUp(keyCode, event)
        } catch (e: Throwable) {
            Logger.e(e, "SafeTextView: $id")
        }

        return false
    }

    /**
     * Resolved once for the class from the framework's internal styleable class. Each nullable id
     * that comes back null disables that attribute in applyAttributes.
     */
    companion object {
        private val textViewStyleable = LocaleUtils2.getIntArrayFieldValue("com.android.internal.R\$styleable", "TextView")

        private val textTextId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_text")

        private val hintId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_hint")

        private val textSizeId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_textSize")

        private val imeActionLabelId = LocaleUtils2.getIntFieldValue("com.android.internal.R\$styleable", "TextView_imeActionLabel")
    }
}
