/*
 * Implements an icon share button on SafeButton, driven by a StateHelper of type SHARE that
 * supplies the text colour, background colour and left icon for the normal, checked and disabled
 * states. The constructor follows the same sequence as the save button and reads orientation and
 * minimize from the layout attributes. It uses the medium size instead and passes the vertical
 * padding as the gap between icon and text. Unlike the save button, it never sets its own text or
 * a minimum width.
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

class MeShareButton @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) :
    SafeButton(context, attrs, defStyleAttr) {

    private val textHelper: TextViewStyler =
        TextViewStyler(this, fontStyle = Resources2.FontResources.font_regular)
    private val orientationHelper: OrientationHelper = OrientationHelper()

    private val backgroundHelper: ButtonSizeState = ButtonSizeState()
    private val stateHelper: StateHelper = StateHelper(StateHelper.StateType.SHARE)
    /**
     * Changing orientation only reshapes the corners of the current background. Colours and icon
     * stay as the last updateAppearance left them.
     */
    var orientation: OrientationHelper.Orientation
        get() = orientationHelper.getOrientation()
        set(value) {
            val shouldUpdate = orientationHelper.updateOrientation(value)
            if (shouldUpdate) {
                orientationHelper.applyCornerRadius(
                    background,
                    this.backgroundHelper.getCornerRadiusPx()
                )
            }
        }

    init {
        context.theme.obtainStyledAttributes(
            attrs,

            Resources2.MeButtonStyleable.MeButton, 0, 0
        ).apply {
            try {
                orientationHelper.setOrientationFromIndex(
                    getInteger(
                        Resources2.MeButtonStyleable.MeButton_buttonOrientation,
                        0
                    )
                )
                // Set before updateSize runs below, so the flag is already in place when the size
                // and layout values are computed.
                backgroundHelper.enabled = (
                    getBoolean(
                        Resources2.MeButtonStyleable.MeButton_minimize,
                        false
                    )
                )
            } finally {
                recycle()
            }
        }
        textHelper.apply()
        backgroundHelper.updateSize(ButtonSize.getMedium())
        textHelper.applyLayout(
            textSize = backgroundHelper.getTextSizePx(),
            padding = backgroundHelper.getPadding(),
            drawablePadding = backgroundHelper.getPaddingVerticalPx()
        )
        // The first paint uses StateHelper's initial state, unchecked and enabled, which gives the
        // normal share icon.
        updateAppearance()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int, ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            measuredWidth,
            backgroundHelper.getPaddingHorizontalPx()
        )
    }


    //region states
    fun setChecked(value: Boolean) {
        val shouldUpdate = stateHelper.updateChecked(value)
        if (shouldUpdate) updateAppearance()

    }

    /**
     * Reads from StateHelper, which setEnabled keeps in step with the View's own flag.
     */
    override fun isEnabled(): Boolean = stateHelper.enabled

    override fun setEnabled(value: Boolean) {
        super.setEnabled(value)
        val shouldUpdate = stateHelper.updateEnabled(value)
        if (shouldUpdate) updateAppearance()
    }
    //endregion

    private fun updateAppearance() {
        setTextColor(stateHelper.textColor)
        setBackground(
            orientationHelper.createGradient(
                stateHelper.backgroundColor,
                radius = backgroundHelper.getCornerRadiusPx()
            )
        )
        // The other three sides get 0, which Android treats as no drawable, so any right, top or
        // bottom icon is cleared on every update.
        setCompoundDrawablesWithIntrinsicBounds(stateHelper.icon, 0, 0, 0)
    }
}
