/*
 * Holds the side a button is attached to and builds solid GradientDrawables whose rounded corners
 * follow that side. The orientation is read every time a gradient is built or a radius is applied.
 */
package all.me.core.ui.widgets.buttons

import all.me.core.ui.widgets.buttons.OrientationHelper.Orientation.*
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

class OrientationHelper {
    enum class Orientation { CENTER, LEFT, RIGHT, TOP, BOTTOM, NONE }

    private var orientation = CENTER

    companion object {
        /**
         * Maps 0 to LEFT and every other index to RIGHT, a different mapping from
         * setOrientationFromIndex.
         */
        fun fromIndex(index: Int): Orientation = if (index == 0) LEFT else RIGHT
    }

    fun getOrientation() = orientation

    fun setOrientationFromIndex(index: Int) {
        // Index 0, and any value outside 1 to 5, gives CENTER.
        orientation = when (index) {
            1 -> LEFT
            2 -> RIGHT
            3 -> TOP
            4 -> BOTTOM
            5 -> NONE
            else -> CENTER
        }
    }

    fun updateOrientation(value: Orientation): Boolean {
        return if (orientation == value) {
            false
        } else {
            orientation = value
            true
        }
    }

    fun createGradient(
        @ColorInt color: Int = 0,
        @ColorInt strokeColor: Int = 0,
        strokeWidth: Int = 0,
        radius: Float
    ): GradientDrawable {
        // Both gradient ends use one colour, so the fill is solid.
        val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, color))
        // A stroke needs both a non-zero width and a non-zero colour, and 0 as a colour int is
        // fully transparent.
        if (strokeWidth != 0 && strokeColor != 0) {
            drawable.setStroke(strokeWidth, strokeColor)
        }
        applyCornerRadiusTo(drawable, radius)
        return drawable
    }

    fun applyCornerRadius(drawable: Drawable?, radius: Float) {
        (drawable?.mutate() as? GradientDrawable)?.let { applyCornerRadiusTo(it, radius) }
    }

    // Rounds only the corners facing away from the side given by the orientation
    private fun applyCornerRadiusTo(drawable: GradientDrawable, radius: Float) {
        when (orientation) {
            CENTER -> drawable.cornerRadius = radius
            // Radii come as x, y pairs for top-left, top-right, bottom-right and bottom-left, so
            // LEFT makes both left corners square.
            LEFT -> drawable.cornerRadii = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
            RIGHT -> drawable.cornerRadii = floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius)
            TOP -> drawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
            BOTTOM -> drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            NONE -> drawable.cornerRadius = 0f
        }
    }
}
