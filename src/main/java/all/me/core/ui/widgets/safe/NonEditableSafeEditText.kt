/*
 * SafeEditText subclass that reports false from getDefaultEditable, so the view starts out not
 * editable; its style defaults to the edit-text theme attribute.
 */
package all.me.core.ui.widgets.safe

import all.me.core.ui.Resources2

import android.content.Context
import android.util.AttributeSet

class NonEditableSafeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = Resources2.AttrIds.editTextStyle
) : SafeEditText(context, attrs, defStyle) {

    override fun getDefaultEditable(): Boolean {
        return false
    }
}
