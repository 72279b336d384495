package all.me.core.ui.widgets.buttons

import all.me.core.ui.R
import all.me.core.utils.ResourceUtils

class ButtonSizeState {


    /**
     * This stays medium until selectSize or updateSize changes it.
     */
    var size = ButtonSize.getMedium()
        private set
    var enabled = false
    private var rawCornerRadius: Int? = null

    /**
     * Returns true only when the new size differs by value, so switching between SMALL_ROUNDED and
     * its twin returns false.
     */
    fun updateSize(value: ButtonSize): Boolean {
        if (size == value) {
            return false
        }
        size = value
        return true
    }

    /**
     * Codes outside 1 to 8, including 0, select medium.
     */
    fun selectSize(size: Int) {
        this.size = when (size) {
            1 -> ButtonSize.getSmall()
            2 -> ButtonSize.getCommon()
            3 -> ButtonSize.getUserMenu()
            4 -> ButtonSize.getEmpty()
            5 -> ButtonSize.getMediumHorizontal()
            6 -> ButtonSize.getSmallRounded()
            7 -> ButtonSize.getSmallPill()
            8 -> ButtonSize.getSmallRoundedAlt()
            else -> ButtonSize.getMedium()
        }
    }

    /**
     * While enabled is set, the text size is reported as 0.
     */
    fun getTextSizePx(): Float = if (enabled) 0F else ResourceUtils.getDimen(size.textSize)

    /**
     * The order is left, top, right, bottom, and both vertical entries are always 0.
     */
    fun getPadding(): IntArray {
        val padding = ResourceUtils.getDimenPixels(size.paddingHorizontal)
        val paddingVertical = 0

        return intArrayOf(padding, paddingVertical, padding, paddingVertical)
    }

    fun getCornerRadiusPx(): Float {
        // The empty size uses a raw pixel radius, once one is set, instead of a dimension resource id
        val raw = rawCornerRadius
        return if (size == ButtonSize.getEmpty() && raw != null) {
            raw.toFloat()
        } else {
            ResourceUtils.getDimen(size.cornerRadius)
        }
    }

    fun getHorizontalDelimiterPx(): Int {
        return ResourceUtils.getDimenPixels(R.dimen.horizontalListDelimiter)
    }



    /**
     * This resolves buttonHeight, not paddingHorizontal.
     */
    fun getPaddingHorizontalPx(): Int {
        return ResourceUtils.getDimenPixels(size.buttonHeight)
    }

    fun getPaddingVerticalPx(): Int {
        // A preset without drawable padding holds 0, which is no resource id (MEDIUM, EMPTY).
        if (enabled || size.drawablePadding == 0) {
            return 0;
        }

        return ResourceUtils.getDimenPixels(size.drawablePadding)
    }

    /**
     * This keeps the radius in this state, so only this holder sees it while its size is the
     * empty preset.
     */
    fun setCornerRadiusIfSmall(radius: Int) {
        if (size == ButtonSize.getEmpty()) {
            rawCornerRadius = radius
        }
    }


}
