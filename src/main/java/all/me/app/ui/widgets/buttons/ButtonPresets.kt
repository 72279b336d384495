package all.me.app.ui.widgets.buttons

import all.me.app.ui.AppResources.Colors
import all.me.core.ui.widgets.buttons.BackgroundTypeHelper.ButtonType

/**
 * Catalogue of ButtonType colour sets. Private presets can only be reached through allPresets.
 */
object ButtonPresets {

    /**
     * ids run 0 to 14 without gaps and match each preset's position in allPresets. A new preset
     * needs the next id and must be appended last.
     */
    val commonPreset = ButtonType(
        id = 0,
        textColor = Colors.common,
        textColorDisabled = Colors.common_80,
        selected = Colors.primary,
        selectedTextColor = Colors.common_15
    )

    val commonOutlinePreset = ButtonType(
        id = 1,
        textColor = Colors.common_15,
        textColorDisabled = Colors.common_80,
        selected = Colors.common,
        selectedTextColor = Colors.common_15
    )


    val secondaryPreset = ButtonType(
        id = 2,
        textColor = Colors.secondary,
        textColorDisabled = Colors.secondary_80,
        selected = Colors.secondary_15,
        selectedTextColor = Colors.secondary_15
    )

    private val secondaryOutlinePreset = ButtonType(
        id = 3,
        textColor = Colors.secondary_15,
        textColorDisabled = Colors.secondary_80,
        selected = Colors.secondary,
        selectedTextColor = Colors.secondary_15
    )

    val regularPreset = ButtonType(
        id = 4,
        textColor = Colors.regular_6,
        textColorDisabled = Colors.regular_6,
        selected = Colors.regular,
        selectedTextColor = Colors.regular_50
    )

    /**
     * textColor uses the framework transparent colour id, not an app colour, like
     * transparentRegularPreset.
     */
    val transparentPreset = ButtonType(
        id = 5,
        textColor = android.R.color.transparent,
        textColorDisabled = Colors.secondary_15,
        selected = Colors.secondary,
        selectedTextColor = Colors.secondary,
        iconSelected = Colors.secondary
    )

    val transparentRegularPreset = ButtonType(
        id = 6,
        textColor = android.R.color.transparent,
        textColorDisabled = Colors.regular_6,
        selected = Colors.regular_80,
        selectedTextColor = Colors.regular_80,
        iconSelected = Colors.regular_15
    )

    /**
     * Enabled and disabled text share the primary colour, so the disabled state is not told apart
     * by text colour.
     */
    private val primaryFilledPreset = ButtonType(
        id = 7,
        textColor = Colors.primary,
        textColorDisabled = Colors.primary,
        iconColor = Colors.primary,
        selected = Colors.regular,
        selectedTextColor = Colors.regular_50,
        iconDefault = Colors.regular_15
    )

    private val beigePreset = ButtonType(
        id = 8,
        textColor = Colors.beige,
        textColorDisabled = Colors.common_80,
        selected = Colors.common,
        selectedTextColor = Colors.common_15
    )

    private val beigeCommonPreset = ButtonType(
        id = 9,
        textColor = Colors.common,
        textColorDisabled = Colors.common_15,
        selected = Colors.beige,
        selectedTextColor = Colors.common_80
    )

    /**
     * iconDefault, iconSelected and iconColor are set only where given; the other presets take
     * ButtonType's defaults.
     */
    val commonSmallPreset = ButtonType(
        id = 10,
        textColor = Colors.common_6,
        textColorDisabled = Colors.regular_6,
        selected = Colors.common,
        selectedTextColor = Colors.common,
        iconDefault = Colors.regular_15
    )

    val regularOutlinePreset = ButtonType(
        id = 11,
        textColor = Colors.regular_6,
        textColorDisabled = Colors.regular_6,
        selected = Colors.regular_50,
        selectedTextColor = Colors.common
    )

    val primaryAlphaPreset = ButtonType(
        id = 12,
        textColor = Colors.common,
        textColorDisabled = Colors.common_80,
        iconColor = Colors.regular_6_alpha_27,
        selected = Colors.primary,
        selectedTextColor = Colors.primary,
        iconDefault = Colors.regular_15
    )

    /**
     * Same colours as regularPreset; only the id tells them apart.
     */
    val regularOutlineSecondaryPreset = ButtonType(
        id = 13,
        textColor = Colors.regular_6,
        textColorDisabled = Colors.regular_6,
        selected =Colors.regular,
        selectedTextColor = Colors.regular_50
    )

    private val commonPrimaryPreset = ButtonType(
        id = 14,
        textColor = Colors.common,
        textColorDisabled = Colors.common_80,
        selected = Colors.primary,
        selectedTextColor = Colors.common_15
    )

    /**
     * Order must follow the ids, so that allPresets[id] returns the preset with that id.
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
