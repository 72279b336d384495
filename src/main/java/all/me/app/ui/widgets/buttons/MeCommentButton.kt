/*
 * A comment button whose text color and left icon follow the checked and enabled flags of a
 * comment-type StateHelper, sized from the medium button size. Its helpers are set up in init in a
 * fixed order: base text style, then size, then layout, then appearance. select and deselect flip
 * the size helper's flag and reapply drawable padding and text size.
 */
package all.me.app.ui.widgets.buttons

import all.me.core.ui.Resources2
import all.me.core.ui.widgets.buttons.ButtonSize
import all.me.core.ui.widgets.buttons.ButtonSizeState
import all.me.core.ui.widgets.buttons.TextViewStyler
import all.me.core.ui.widgets.safe.SafeButton
import android.content.Context
import android.util.AttributeSet

class MeCommentButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : SafeButton(context, attrs, defStyleAttr) {

    private val textStyler =
            TextViewStyler(
                this,
                fontStyle = Resources2.FontResources.font_regular)
    private val iconHelper = ButtonSizeState()
    private val stateHelper =
            StateHelper(StateHelper.StateType.COMMENT)


    init {

        textStyler.apply()

        iconHelper.updateSize(ButtonSize.getMedium())
        textStyler.applyLayout(
            drawablePadding = iconHelper.getPaddingVerticalPx(),
            textSize = iconHelper.getTextSizePx(),
            padding = iconHelper.getPadding())

        updateAppearance()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the measured width but forces the height to the size helper's
        // getPaddingHorizontalPx value.
        setMeasuredDimension(measuredWidth, iconHelper.getPaddingHorizontalPx())
    }

    fun setChecked(checked: Boolean) {
        if (stateHelper.updateChecked(checked))
            updateAppearance()
    }

    /**
     * Reports the state helper's flag instead of the View's own enabled state.
     */
    override fun isEnabled(): Boolean {
        return stateHelper.enabled
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (stateHelper.updateEnabled(enabled))
            updateAppearance()
    }

    fun select() {
        // Returns early when already selected, so repeated calls do not reapply the layout.
        if (iconHelper.enabled) return
        iconHelper.enabled = true
        textStyler.applyLayout(drawablePadding = iconHelper.getPaddingVerticalPx(),
            textSize = iconHelper.getTextSizePx())
    }

    fun deselect() {
        if (!iconHelper.enabled) return

        iconHelper.enabled = false
        textStyler.applyLayout(drawablePadding = iconHelper.getPaddingVerticalPx(),
            textSize = iconHelper.getTextSizePx())
    }

    private fun updateAppearance() {
        setTextColor(stateHelper.textColor)
        // The icon is a drawable resource id, placed on the left side only.
        setCompoundDrawablesWithIntrinsicBounds(stateHelper.icon, 0, 0, 0)
    }

}
