/*
 * Defines a fixed catalogue of button colour schemes as BackgroundTypeHelper.Type instances. Each
 * scheme pairs a numeric id with background and text colours for the normal and pressed states,
 * and some also set an inactive state or a border. The ids run from 0 to 14 without gaps, and
 * allPresets lists all fifteen in that same order, so a preset's id equals its index in the list.
 * Several presets are private, which leaves allPresets as the only way code outside this object
 * can reach them.
 */
package all.me.app.ui.widgets.buttons

import all.me.app.ui.AppResources.Colors
import all.me.core.ui.widgets.buttons.BackgroundTypeHelper.Type as ButtonType

object ButtonPresets {

    /**
     * Shares every colour with commonPrimaryPreset, so only the id tells the two apart.
     */
    val commonPreset = ButtonType(
        id = 0,
        bgColor = Colors.common,
        bgPressedColor = Colors.common_80,
        textColor = Colors.primary,
        textPressedColor = Colors.common_15
    )

    val commonOutlinePreset = ButtonType(
        id = 1,
        bgColor = Colors.common_15,
        bgPressedColor = Colors.common_80,
        textColor = Colors.common,
        textPressedColor = Colors.common_15
    )


    val secondaryPreset = ButtonType(
        id = 2,
        bgColor = Colors.secondary,
        bgPressedColor = Colors.secondary_80,
        textColor = Colors.secondary_15,
        textPressedColor = Colors.secondary_15
    )

    private val secondaryOutlinePreset = ButtonType(
        id = 3,
        bgColor = Colors.secondary_15,
        bgPressedColor = Colors.secondary_80,
        textColor = Colors.secondary,
        textPressedColor = Colors.secondary_15
    )

    /**
     * Has the same colours as regularOutlineSecondaryPreset and differs only in id. The background
     * stays regular_6 when pressed, so only the text colour changes on press.
     */
    val regularPreset = ButtonType(
        id = 4,
        bgColor = Colors.regular_6,
        bgPressedColor = Colors.regular_6,
        textColor = Colors.regular,
        textPressedColor = Colors.regular_50
    )

    /**
     * Starts with the platform transparent background and, unlike most presets, sets a border
     * colour. Fields that a preset leaves out take whatever defaults ButtonType declares.
     */
    val transparentPreset = ButtonType(
        id = 5,
        bgColor = android.R.color.transparent,
        bgPressedColor = Colors.secondary_15,
        textColor = Colors.secondary,
        textPressedColor = Colors.secondary,
        borderColor = Colors.secondary
    )

    val transparentRegularPreset = ButtonType(
        id = 6,
        bgColor = android.R.color.transparent,
        bgPressedColor = Colors.regular_6,
        textColor = Colors.regular_80,
        textPressedColor = Colors.regular_80,
        borderColor = Colors.regular_15
    )

    /**
     * The background is primary in the normal, pressed and inactive states, so only the text
     * colour shows a press or inactivity.
     */
    private val primaryFilledPreset = ButtonType(
        id = 7,
        bgColor = Colors.primary,
        bgPressedColor = Colors.primary,
        bgInactiveColor = Colors.primary,
        textColor = Colors.regular,
        textPressedColor = Colors.regular_50,
        textInactiveColor = Colors.regular_15
    )

    private val beigePreset = ButtonType(
        id = 8,
        bgColor = Colors.beige,
        bgPressedColor = Colors.common_80,
        textColor = Colors.common,
        textPressedColor = Colors.common_15
    )

    private val beigeCommonPreset = ButtonType(
        id = 9,
        bgColor = Colors.common,
        bgPressedColor = Colors.common_15,
        textColor = Colors.beige,
        textPressedColor = Colors.common_80
    )

    val commonSmallPreset = ButtonType(
        id = 10,
        bgColor = Colors.common_6,
        bgPressedColor = Colors.regular_6,
        textColor = Colors.common,
        textPressedColor = Colors.common,
        textInactiveColor = Colors.regular_15
    )

    val regularOutlinePreset = ButtonType(
        id = 11,
        bgColor = Colors.regular_6,
        bgPressedColor = Colors.regular_6,
        textColor = Colors.regular_50,
        textPressedColor = Colors.common
    )

    /**
     * Keeps the text primary when pressed, so the text changes colour only in the inactive state.
     */
    val primaryAlphaPreset = ButtonType(
        id = 12,
        bgColor = Colors.common,
        bgPressedColor = Colors.common_80,
        bgInactiveColor = Colors.regular_6_alpha_27,
        textColor = Colors.primary,
        textPressedColor = Colors.primary,
        textInactiveColor = Colors.regular_15
    )

    val regularOutlineSecondaryPreset = ButtonType(
        id = 13,
        bgColor = Colors.regular_6,
        bgPressedColor = Colors.regular_6,
        textColor =Colors.regular,
        textPressedColor = Colors.regular_50
    )

    private val commonPrimaryPreset = ButtonType(
        id = 14,
        bgColor = Colors.common,
        bgPressedColor = Colors.common_80,
        textColor = Colors.primary,
        textPressedColor = Colors.common_15
    )

    /**
     * The order follows the ids 0 to 14, so index and id match. A new preset needs the next id and
     * a place at the end to keep that true.
     */
    val allPresets = listOf(
        commonPreset,
        commonOutlinePreset,
        secondaryPreset,
        secondaryOutlinePreset,
        regularPreset,
        transparentPreset,
        transparentRegularPreset,
        primaryFilledPreset,
        beigePreset,
        beigeCommonPreset,
        commonSmallPreset,
        regularOutlinePreset,
        primaryAlphaPreset,
        regularOutlineSecondaryPreset,
        commonPrimaryPreset
    )
}
