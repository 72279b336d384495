package aam.allabout.me.presentation.ui.dialogs

import all.me.app.ui.widgets.dialogs.ConfirmDialog
import android.content.Context
import app.allabout.me.R

/**
 * Asks before an ad campaign is finished; onFinish runs only on the positive button.
 */
fun showAdFinishDialog(context: Context, onFinish: () -> Unit) {
    ConfirmDialog(context)
        .title(R.string.post_ad_finish)
        .message(R.string.post_ad_finish_text)
        .negativeButton(R.string.general_cancel)
        .positiveButton(R.string.post_ad_finish) { onFinish() }
        .show()
}
