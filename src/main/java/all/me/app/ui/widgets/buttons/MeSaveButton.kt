/*
 * Implements a toggling save button on SafeButton. Its label, text colour and gradient background
 * are all recomputed from a StateHelper of type SAVE. The constructor reads orientation and the
 * minimize flag from the layout attributes, sizes the button with the common size, applies the
 * text layout and then paints the initial state. setChecked and setEnabled forward to StateHelper
 * and redraw only when it reports a change, while the orientation setter only reapplies the corner
 * radius to the existing background.
 */
package all.me.app.ui.widgets.buttons

import all.me.app.ui.AppResources
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.buttons.ButtonSize
import all.me.core.ui.widgets.buttons.ButtonSizeState
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.buttons.TextViewStyler
import all.me.core.ui.widgets.safe.SafeButton
import all.me.core.utils.ResourceUtils
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

class MeSaveButton @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) :
    SafeButton(context, attrs, defStyleAttr) {

    private val textHelper: TextViewStyler =
        TextViewStyler(this, fontStyle = AppResources.Fonts.font_medium)
    private val orientationHelper: OrientationHelper = OrientationHelper()
    /**
     * Does not rebuild the background. It only adjusts the corners, and only when
     * updateOrientation reports that the orientation actually changed.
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

    private val backgroundHelper: ButtonSizeState = ButtonSizeState()
    private val stateHelper: StateHelper = StateHelper(StateHelper.StateType.SAVE)

    /**
     * The attributes are read into the helpers before updateSize and applyLayout run, so the
     * minimize flag is already in backgroundHelper by then. recycle runs in finally, so the
     * TypedArray is returned even if a read throws.
     */
    init {
        context.theme.obtainStyledAttributes(
            attrs,
            AppResources.Styleables.MeButton, 0, 0
        ).apply {
            try {
                orientationHelper.setOrientationFromIndex(
                    getInteger(
                        AppResources.Styleables.MeButton_buttonOrientation,
                        0
                    )
                )
                backgroundHelper.enabled = (
                    getBoolean(
                        AppResources.Styleables.MeButton_minimize,
                        false
                    )
                )
            } finally {
                recycle()
            }
        }
        textHelper.apply()
        backgroundHelper.updateSize(ButtonSize.getCommon())
        textHelper.applyLayout(
            textSize = backgroundHelper.getTextSizePx(),
            padding = backgroundHelper.getPadding()
        )
        // Runs after the text styling calls, so the first label and colours land on the final text
        // style, and maxTextWidth then measures with the paint as those calls left it.
        updateAppearance()
        // Wide enough for either label, so toggling does not change the width
        minimumWidth = maxTextWidth + ResourceUtils.dpToPxInt(56 + 14)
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
        if (shouldUpdate) {
            updateAppearance()
        }
    }

    /**
     * Reports the enabled state from StateHelper rather than from the View's own flag, and
     * setEnabled updates both.
     */
    override fun isEnabled(): Boolean = stateHelper.enabled

    override fun setEnabled(value: Boolean) {
        super.setEnabled(value)
        val shouldUpdate = stateHelper.updateEnabled(value)
        if (shouldUpdate) {
            updateAppearance()
        }
    }
    //endregion

    private fun updateAppearance() {
        // Looks up the label again on every call: the saved string when checked, the save string
        // otherwise. The background is a new gradient each time, not a recolour of the old one.
        val label = if (stateHelper.checked)
            LocaleUtils.getString(AppResources.Strings.post_actions_saved)
        else LocaleUtils.getString(AppResources.Strings.post_actions_save)

        text = label
        setTextColor(stateHelper.textColor)
        setBackground(
            orientationHelper.createGradient(
                stateHelper.backgroundColor,
                radius = backgroundHelper.getCornerRadiusPx()
            )
        )
    }

    /**
     * Returns the width in pixels of the wider of the two labels, using the current paint; when
     * both are equal it returns the saved label's width. For example, save at 90 px and saved at
     * 120 px gives 120, and init then adds 70 dp on top.
     */
    private val maxTextWidth: Int
        get() {
            val saveLabelWidth =
                measureText(LocaleUtils.getString(AppResources.Strings.post_actions_save))
            val savedLabelWidth =
                measureText(LocaleUtils.getString(AppResources.Strings.post_actions_saved))
            return if (saveLabelWidth <= savedLabelWidth) savedLabelWidth else saveLabelWidth
        }

    private fun measureText(text: String): Int {
        val bounds = Rect()
        // getTextBounds gives the tight ink bounds of the glyphs, which can be narrower than the
        // advance width the view lays out.
        paint.getTextBounds(text, 0, text.length, bounds)
        return bounds.width()
    }
}
