/*
 * Adds convenience overloads on top of ModalBuilder for negative and positive buttons, taking
 * either a string resource or plain text.
 */
package all.me.app.ui.widgets.dialogs

import all.me.app.ui.widgets.buttons.ButtonPresets
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.buttons.BackgroundTypeHelper
import all.me.core.ui.widgets.modals.ModalBuilder
import android.content.Context

open class DialogBuilder(context: Context) : ModalBuilder<DialogBuilder>(context) {
    /**
     * JvmOverloads lets Java callers omit the style and the listener. The negative button defaults
     * to the transparent preset and the positive one to the common preset.
     */
    @JvmOverloads
    fun withNegativeButton(
        res: Int,
        style: BackgroundTypeHelper.Type? = ButtonPresets.transparentPreset,
        listener: (() -> Unit)? = null
    ): DialogBuilder = withNegativeButton(LocaleUtils.getString(res), style, listener)

    fun withNegativeButton(
        text: String,
        style: BackgroundTypeHelper.Type?,
        listener: (() -> Unit)?
    ): DialogBuilder {
        return addNegativeButton(text, style, listener)
    }

    fun withPositiveButton(
        res: Int,
        style: BackgroundTypeHelper.Type? = ButtonPresets.commonPreset,
        listener: (() -> Unit)? = null
    ): DialogBuilder = withPositiveButton(LocaleUtils.getString(res), style, listener)

    /**
     * Null is allowed for style or listener, and it is handed on to addPositiveButton unchanged.
     */
    fun withPositiveButton(
        text: String,
        style: BackgroundTypeHelper.Type?,
        listener: (() -> Unit)?
    ): DialogBuilder {
        return addPositiveButton(text, style, listener)
    }
}
