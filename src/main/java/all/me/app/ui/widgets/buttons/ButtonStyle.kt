package all.me.app.ui.widgets.buttons

import all.me.core.ui.widgets.buttons.BackgroundTypeHelper.Type

/**
 * Button looks for dialogs, taken from ButtonPresets.
 */
object ButtonStyle {
    /** The filled accent button of a destructive action. */
    @JvmStatic
    fun warning(): Type = ButtonPresets.commonPreset

    /** The text-only button that closes a dialog. */
    @JvmStatic
    fun plain(): Type = ButtonPresets.transparentPreset
}
