package all.me.app.ui.widgets.dialogs

import android.app.Dialog
import android.content.Context

/**
 * Modal asking to confirm: a title, a message, a negative button that only closes it and a
 * positive button with an action.
 */
class ConfirmDialog(context: Context) : DialogBuilder(context) {

    fun title(titleRes: Int): ConfirmDialog = apply { withTitleRes(titleRes) }

    fun message(messageRes: Int): ConfirmDialog = apply { withDescriptionRes(messageRes) }

    fun negativeButton(textRes: Int, listener: (() -> Unit)? = null): ConfirmDialog =
        apply { withNegativeButton(textRes, listener = listener) }

    fun positiveButton(textRes: Int, listener: (() -> Unit)? = null): ConfirmDialog =
        apply { withPositiveButton(textRes, listener = listener) }

    fun show(): Dialog = build()
}
