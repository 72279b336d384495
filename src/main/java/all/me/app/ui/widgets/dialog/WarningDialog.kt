package all.me.app.ui.widgets.dialog

import all.me.app.ui.widgets.dialogs.DialogBuilder
import all.me.core.ui.widgets.buttons.BackgroundTypeHelper
import android.app.Dialog
import android.content.Context

/**
 * Modal with a title, a message and two buttons; onCancel runs when the dialog is cancelled
 * (back press or outside touch), not when a button closes it.
 */
class WarningDialog(context: Context) : DialogBuilder(context) {
    private var onCancel: (() -> Unit)? = null

    fun setTitle(titleRes: Int): WarningDialog = apply { withTitleRes(titleRes) }

    fun setMessage(messageRes: Int): WarningDialog = apply { withDescriptionRes(messageRes) }

    fun setOnCancel(listener: (() -> Unit)?): WarningDialog = apply { onCancel = listener }

    fun setPositiveButton(
        textRes: Int,
        style: BackgroundTypeHelper.Type?,
        listener: (() -> Unit)?
    ): WarningDialog = apply { withPositiveButton(textRes, style, listener) }

    fun setNegativeButton(
        textRes: Int,
        style: BackgroundTypeHelper.Type?,
        listener: (() -> Unit)?
    ): WarningDialog = apply { withNegativeButton(textRes, style, listener) }

    fun show(): Dialog = build().apply {
        setOnCancelListener { onCancel?.invoke() }
    }
}
