/*
 * Holds the color, padding, height, radius and drawable-padding settings of a button as dimension
 * resource ids. The companion keeps one fixed instance per preset, and each getter hands out that
 * instance. ButtonSizeState resolves these ids to pixels. Equality compares values, so two presets
 * built from the same ids count as the same size.
 */
package all.me.core.ui.widgets.buttons

import all.me.core.ui.R

/**
 * Fields hold dimension resource ids rather than pixels, and ButtonSizeState resolves them.
 */
class ButtonSize(
    val textSize: Int,
    val paddingHorizontal: Int = R.dimen.paddingCommon,
    val buttonHeight: Int,
    var cornerRadius: Int = R.dimen.radiusSmaller,
    val drawablePadding: Int = 0
) {
    companion object {
        /**
         * Positional arguments fill textSize, paddingHorizontal, buttonHeight and cornerRadius in
         * that order; drawablePadding stays 0.
         */
        private val MEDIUM = ButtonSize(R.dimen.textSizeMedium, R.dimen.paddingCommon, R.dimen.btnMediumHeight, R.dimen.radiusCommon)
        private val SMALL = ButtonSize(R.dimen.textSizeSmall, R.dimen.paddingCommon, R.dimen.btnSmallHeight, R.dimen.radiusSmall)
        private val COMMON = ButtonSize(R.dimen.textSizeCommon, R.dimen.paddingCommon, R.dimen.btnCommonHeight, R.dimen.radiusCommon)
        private val USER_MENU = ButtonSize(R.dimen.textSizeMedium, R.dimen.paddingBig, R.dimen.btnCommonHeight, R.dimen.radiusUserMenuButtons)
        /**
         * The named drawablePadding argument skips cornerRadius, so this preset keeps the
         * radiusSmaller default.
         */
        private val SMALL_ICON = ButtonSize(R.dimen.textSizeSmall, R.dimen.paddingSmaller, R.dimen.btnSmallHeight, drawablePadding = R.dimen.btnImagePadding)
        private val SMALL_ICON_WIDE = ButtonSize(R.dimen.textSizeSmall, R.dimen.paddingHorizontalMedium, R.dimen.btnSmallHeight, drawablePadding = R.dimen.btnImagePadding)
        /**
         * With only three arguments, cornerRadius falls back to radiusSmaller and drawablePadding
         * to 0.
         */
        private val SMALL_FLAT = ButtonSize(R.dimen.textSizeSmall, R.dimen.paddingCommon, R.dimen.btnSmallHeight)
        private val MEDIUM_VERTICAL = ButtonSize(R.dimen.textSizeMedium, R.dimen.paddingVerticalMedium, R.dimen.btnSmallHeight)
        private val MEDIUM_HORIZONTAL = ButtonSize(R.dimen.textSizeMedium, R.dimen.paddingHorizontalMedium, R.dimen.btnSmallHeight)
        private val SMALL_ROUNDED = ButtonSize(R.dimen.textSizeSmall, R.dimen.paddingCommon, R.dimen.btnSmallHeight, R.dimen.radiusSmaller)
        private val SMALL_PILL = ButtonSize(R.dimen.textSizeSmall, R.dimen.paddingHorizontalMedium, R.dimen.btnSmallHeight, R.dimen.radiusSmallest)
        /**
         * The empty preset keeps the radiusSmaller default for cornerRadius; a raw pixel radius set
         * for it is kept in ButtonSizeState.
         */
        private val EMPTY = ButtonSize(0, 0, 0, drawablePadding = 0)
        /**
         * Its values match SMALL_ROUNDED, so equals and hashCode treat the two presets as equal,
         * and updateSize reports no change when switching between them.
         */
        private val SMALL_ROUNDED_ALT = ButtonSize(R.dimen.textSizeSmall, R.dimen.paddingCommon, R.dimen.btnSmallHeight, R.dimen.radiusSmaller)


        /**
         * Every call returns the same shared instance rather than a fresh copy.
         */
        fun getMedium(): ButtonSize {
            return MEDIUM
        }

        fun getSmall(): ButtonSize {
            return SMALL
        }

        fun getCommon(): ButtonSize {
            return COMMON
        }

        fun getUserMenu(): ButtonSize {
            return USER_MENU
        }

        fun getSmallIcon(): ButtonSize {
            return SMALL_ICON
        }

        fun getSmallIconWide(): ButtonSize {
            return SMALL_ICON_WIDE
        }

        fun getSmallFlat(): ButtonSize {
            return SMALL_FLAT
        }

        fun getMediumVertical(): ButtonSize {
            return MEDIUM_VERTICAL
        }

        fun getMediumHorizontal(): ButtonSize {
            return MEDIUM_HORIZONTAL
        }

        fun getSmallRounded(): ButtonSize {
            return SMALL_ROUNDED
        }

        fun getSmallPill(): ButtonSize {
            return SMALL_PILL
        }

        fun getEmpty(): ButtonSize {
            return EMPTY
        }

        fun getSmallRoundedAlt(): ButtonSize = SMALL_ROUNDED_ALT
    }


    override fun toString(): String {
        return "Size(textSize=$textSize, paddingHorizontal=$paddingHorizontal, buttonHeight=$buttonHeight, cornerRadius=$cornerRadius, drawablePadding=$drawablePadding)"
    }

    /**
     * The identity check covers the common case of comparing a preset with itself; otherwise all
     * five ids must match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ButtonSize) return false

        if (textSize != other.textSize) return false
        if (paddingHorizontal != other.paddingHorizontal) return false
        if (buttonHeight != other.buttonHeight) return false
        if (cornerRadius != other.cornerRadius) return false
        if (drawablePadding != other.drawablePadding) return false

        return true
    }

    /**
     * Hashes the same five fields in the same order that equals checks, so equal sizes get equal
     * hashes. For example, textSize 1 with all other fields 0 gives 31⁴ = 923521. Int overflow
     * simply wraps.
     */
    override fun hashCode(): Int {
        var result = textSize
        result = 31 * result + paddingHorizontal
        result = 31 * result + buttonHeight
        result = 31 * result + cornerRadius
        result = 31 * result + drawablePadding
        return result
    }


}
