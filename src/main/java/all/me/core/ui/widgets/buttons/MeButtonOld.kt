/*
 * Builds a styled button from four helpers: OrientationHelper picks the rounded corners,
 * BackgroundTypeHelper supplies colours, ButtonSizeState supplies sizes and TextViewStyler applies
 * the text settings. The constructor reads the MeButton attributes into them and applies the text
 * style. For sizes other than small flat it also sets text size and padding, then builds the
 * background and text colours. Each setter asks its helper whether the value changed and rebuilds
 * only what depends on it.
 */
package all.me.core.ui.widgets.buttons

import all.me.core.ui.R
import all.me.core.ui.widgets.safe.SafeButton
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

class MeButtonOld @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : SafeButton(context, attrs, defStyleAttr) {

    private val orientationHelper = OrientationHelper()
    /**
     * This is created during construction, so BackgroundTypeHelper.setTypes must already hold a
     * type with id 0 or building the button throws.
     */
    private val backgroundHelper = BackgroundTypeHelper()
    private val sizeHelper = ButtonSizeState()
    private lateinit var textStyler: TextViewStyler

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MeButton,
            0,
            0
        ).apply {
            // The TypedArray is recycled in finally, so it is released even if reading an
            // attribute throws.
            try {
                textStyler = TextViewStyler(
                    view = this@MeButtonOld,
                    gravity = getInteger(R.styleable.MeButton_android_gravity, Gravity.CENTER),
                    clickable = getBoolean(R.styleable.MeButton_android_clickable, true),
                    maxLines = getInteger(R.styleable.MeButton_android_maxLines, 1)
                )

                orientationHelper.setOrientationFromIndex(getInteger(R.styleable.MeButton_buttonOrientation, 0))
                backgroundHelper.selectTypeById(getInteger(R.styleable.MeButton_backgroundType, 0))
                sizeHelper.selectSize(getInteger(R.styleable.MeButton_size, 0))
                // Falls back to the radiusCommon dimension when the attribute is absent.
                sizeHelper.setCornerRadiusIfSmall(getDimensionPixelSize(R.styleable.MeButton_cornerRadiusSize, context.resources.getDimensionPixelSize(R.dimen.radiusCommon)))
            } finally {
                recycle()
            }
        }

        textStyler.apply()

        if (sizeHelper.size != ButtonSize.getSmallFlat()) {
            // Height stays null here, because onMeasure sets the measured height for these sizes.
            textStyler.applyLayout(
                height = null,
                textSize = sizeHelper.getTextSizePx(),
                padding = sizeHelper.getPadding(),
                drawablePadding = null
            )
        }

        updateBackground()
        updateTextColor()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keeps the measured width but, for every size except small flat, replaces the height with
        // sizeHelper.getPaddingHorizontalPx().
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (sizeHelper.size != ButtonSize.getSmallFlat())
            setMeasuredDimension(measuredWidth, sizeHelper.getPaddingHorizontalPx())
    }

    fun getOrientation() = orientationHelper.getOrientation()
    fun setOrientation(value: OrientationHelper.Orientation) {
        // Only the background depends on orientation, through its rounded corners.
        if (orientationHelper.updateOrientation(value)) updateBackground()
    }

    fun getBackgroundType() = backgroundHelper.getType()
    fun setBackgroundType(value: BackgroundTypeHelper.Type) {
        if (backgroundHelper.setType(value)) {
            // A new type changes both the text colour list and the gradient colours, so both are
            // rebuilt.
            updateTextColor()
            updateBackground()
        }
    }

    fun getSize() = sizeHelper.size
    fun setSize(value: ButtonSize) {
        if (sizeHelper.updateSize(value)) {
            if (sizeHelper.size != ButtonSize.getSmallFlat()) {
                // Unlike the constructor, this also sets the layout height, which takes effect
                // only when layout params already exist.
                textStyler.applyLayout(
                    height = sizeHelper.getPaddingHorizontalPx(),
                    textSize = sizeHelper.getTextSizePx(),
                    padding = sizeHelper.getPadding(),
                    drawablePadding = null
                )
            }

            updateBackground()
        }
    }

    fun clearTextSize() {
        // Sets the text size to 0 px and leaves padding and height alone. restoreTextSize puts
        // back the size from sizeHelper.
        textStyler.applyLayout(
            height = null,
            textSize = 0f,
            padding = null,
            drawablePadding = null
        )
    }

    fun restoreTextSize() {
        textStyler.applyLayout(
            height = null,
            textSize = sizeHelper.getTextSizePx(),
            padding = null,
            drawablePadding = null
        )
    }

    private fun updateBackground() {

        // Reads the orientation, so setOrientation must run first to get matching corners. Regular
        // and pressed get a border stroke. Disabled passes zero width and colour, which
        // createGradient treats as no stroke.
        val regular = orientationHelper.createGradient(
            color = backgroundHelper.getBgColor(),
            strokeColor = backgroundHelper.getTextColor(),
            strokeWidth = sizeHelper.getHorizontalDelimiterPx(),
            radius = sizeHelper.getCornerRadiusPx()
        )
        val pressed = orientationHelper.createGradient(
            color = backgroundHelper.getBgPressedColor(),
            strokeColor = backgroundHelper.getTextColor(),
            strokeWidth = sizeHelper.getHorizontalDelimiterPx(),
            radius = sizeHelper.getCornerRadiusPx()
        )
        val disabled = orientationHelper.createGradient(
            color = backgroundHelper.getBgInactiveColor(),
            strokeColor = 0,
            strokeWidth = 0,
            radius = sizeHelper.getCornerRadiusPx()
        )

        background = backgroundHelper.createStateDrawable(
            regularBg = regular,
            pressedBg = pressed,
            disabledBg = disabled
        )
    }

    private fun updateTextColor() {
        setTextColor(backgroundHelper.createTextColorList())
    }
}
