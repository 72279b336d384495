/*
 * Resolves button colours from colour types shared through the companion object. setTypes must run
 * first with a list that holds a type of id 0, because each new instance takes that type as
 * current and first throws NoSuchElementException otherwise. An instance turns its current type
 * into resolved colours, a text ColorStateList and a three-state background drawable.
 */
package all.me.core.ui.widgets.buttons

import all.me.core.ui.R
import all.me.core.utils.ResourceUtils
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

class BackgroundTypeHelper {

    /**
     * Each colour field holds a colour resource id, which ResourceUtils.getColor resolves only
     * when it is read.
     */
    data class Type(
        val id: Int = -1,
        val bgColor: Int,
        val bgPressedColor: Int,
        val bgInactiveColor: Int = R.color.regular_6,
        val textColor: Int,
        val textPressedColor: Int,
        val textInactiveColor: Int = R.color.regular_15,
        val borderColor: Int = android.R.color.transparent
    )

    companion object {
        private var types: List<Type> = listOf()
        fun setTypes(list: List<Type>) {
            types = list
        }

        /**
         * A type from a background (primary) and a text (secondary) colour, each with its disabled
         * shade; pressing keeps the colours (HintsFragment's buttons).
         */
        fun ButtonType(primaryColor: Int, disabledPrimaryColor: Int, secondaryColor: Int, disabledSecondaryColor: Int) =
            Type(bgColor = primaryColor, bgPressedColor = primaryColor, bgInactiveColor = disabledPrimaryColor,
                textColor = secondaryColor, textPressedColor = secondaryColor, textInactiveColor = disabledSecondaryColor)
    }

    private var currentType: Type = types.first { it.id == 0 }

    fun getType() = currentType
    fun selectTypeById(id: Int) {
        // Throws NoSuchElementException when no registered type has this id.
        currentType = types.first { it.id == id }
    }

    fun setType(value: Type): Boolean {
        // Data class equality compares every field, so a copy with the same colours counts as
        // unchanged and returns false.
        return if (currentType == value) {
            false
        } else {
            currentType = value
            true
        }
    }

    fun createTextColorList(): ColorStateList {
        // Each state row pairs with the colour at the same index: enabled and not pressed, enabled
        // and pressed, then disabled.
        return ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed),
                intArrayOf(-android.R.attr.state_enabled)
            ),
            intArrayOf(
                ResourceUtils.getColor(currentType.textColor),
                ResourceUtils.getColor(currentType.textPressedColor),
                ResourceUtils.getColor(currentType.textInactiveColor)
            )
        )
    }

    fun createStateDrawable(
        regularBg: Drawable,
        pressedBg: Drawable,
        disabledBg: Drawable
    ): StateListDrawable {
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_pressed), regularBg)
            addState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed), pressedBg)
            addState(intArrayOf(-android.R.attr.state_enabled), disabledBg)
        }
    }

    fun getBgColor(): Int {
        return ResourceUtils.getColor(currentType.bgColor)
    }


    fun getBgPressedColor(): Int {
        return ResourceUtils.getColor(currentType.bgPressedColor)
    }


    fun getBgInactiveColor(): Int {
        return ResourceUtils.getColor(currentType.bgInactiveColor)
    }

    /**
     * Returns the resolved borderColor, which MeButtonOld uses as the stroke colour.
     */
    fun getTextColor(): Int {
        return ResourceUtils.getColor(currentType.borderColor)
    }
}
