/*
 * A like button whose text color and left icon follow a like-type StateHelper, with orientation
 * and a minimize flag read from MeButton attributes. The size helper's enabled flag stands for the
 * minimized or selected look: select and deselect flip it and reapply drawable padding and text
 * size, and the XML minimize attribute seeds it. Changing orientation only adjusts the corner
 * radius of the existing background and does not build a new one.
 */
package all.me.app.ui.widgets.buttons

import all.me.core.ui.Resources2
import all.me.core.ui.widgets.buttons.ButtonSize
import all.me.core.ui.widgets.buttons.ButtonSizeState
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.buttons.TextViewStyler
import all.me.core.ui.widgets.safe.SafeButton
import android.content.Context
import android.util.AttributeSet

class MeLikeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : SafeButton(context, attrs, defStyleAttr) {
    private val textStyler = TextViewStyler(this, fontStyle = Resources2.FontResources.font_regular)
    private val orientationHelper = OrientationHelper()
    private val countHelper = ButtonSizeState()
    private val stateHelper = StateHelper(StateHelper.StateType.LIKE)

    init {

        context.theme
            .obtainStyledAttributes(attrs, Resources2.MeButtonStyleable.MeButton, 0, 0)
            .run {
                try {
                    orientationHelper.setOrientationFromIndex(
                        getInteger(Resources2.MeButtonStyleable.MeButton_buttonOrientation, 0)
                    )
                    // Set before updateSize and the first applyLayout, so a minimized button
                    // starts with the layout values read after the flag is set.
                    countHelper.enabled = (
                        getBoolean(Resources2.MeButtonStyleable.MeButton_minimize, false)
                    )
                } finally {
                    recycle()
                }
            }

        textStyler.apply()

        countHelper.updateSize(ButtonSize.getMedium())
        textStyler.applyLayout(
            drawablePadding = countHelper.getPaddingVerticalPx(),
            textSize = countHelper.getTextSizePx(),
            padding = countHelper.getPadding()
        )

        updateAppearance()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the measured width and replaces the height with the size helper's
        // getPaddingHorizontalPx value.
        setMeasuredDimension(measuredWidth, countHelper.getPaddingHorizontalPx())
    }

    var orientation: OrientationHelper.Orientation
        get() = orientationHelper.getOrientation()
        set(value) {
            if (orientationHelper.updateOrientation(value))
                // Works on whatever drawable is the current background, reusing the size helper's
                // corner radius.
                orientationHelper.applyCornerRadius(background, countHelper.getCornerRadiusPx())
        }

    fun setChecked(checked: Boolean) {
        if (stateHelper.updateChecked(checked))
            updateAppearance()
    }

    override fun isEnabled(): Boolean {
        // Reports the state helper's flag, not the View's own enabled state, and setEnabled
        // updates both.
        return stateHelper.enabled
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (stateHelper.updateEnabled(enabled))
            updateAppearance()
    }

    fun select() {
        // Returns early when already selected, so repeated calls leave the layout untouched.
        if (countHelper.enabled) return
        countHelper.enabled = true
        textStyler.applyLayout(drawablePadding = countHelper.getPaddingVerticalPx(),
            textSize = countHelper.getTextSizePx())
    }

    fun deselect() {
        if (!countHelper.enabled) return

        countHelper.enabled = false
        textStyler.applyLayout(drawablePadding = countHelper.getPaddingVerticalPx(),
            textSize = countHelper.getTextSizePx())
    }

    private fun updateAppearance() {
        setTextColor(stateHelper.textColor)
        setCompoundDrawablesWithIntrinsicBounds(stateHelper.icon, 0, 0, 0)
    }
}
