/*
 * Two one-shot confirmations built with DialogBuilder. Each sets its texts and buttons, then
 * builds and shows the dialog at once, keeping no reference to it. The negative button is given no
 * listener.
 */
package aam.allabout.me.presentation.ui.dialogs

import all.me.app.ui.widgets.buttons.ButtonPresets
import all.me.app.ui.widgets.dialogs.DialogBuilder
import android.content.Context
import app.allabout.me.R

/**
 * Confirmations asked before a post or a shop ad is removed; the listener runs on the positive
 * button only.
 */
object PostDialogs {

    @JvmStatic
    fun showRemovePostDialog(context: Context?, onDeleteListener: () -> Unit) {
        // A null context, as a detached fragment returns, shows nothing and the listener never
        // runs.
        context ?: return
        DialogBuilder(context)
            .withDescriptionRes(R.string.remove_post_dialog)
            .withNegativeButton(R.string.action_cancel_remove_post)
            .withPositiveButton(R.string.action_remove_post, ButtonPresets.commonPreset, onDeleteListener)
            .build()
            .show()
    }

    @JvmStatic
    fun showDeleteShopAdDialog(context: Context?, onDeleteConfirmed: () -> Unit) {
        // Same null guard as above. This dialog also has a title, and it reuses the positive
        // button's text.
        context ?: return
        DialogBuilder(context)
            .withTitleRes(R.string.shop_ad_delete)
            .withDescriptionRes(R.string.shop_ad_delete_message)
            .withNegativeButton(R.string.action_cancel)
            .withPositiveButton(R.string.shop_ad_delete, ButtonPresets.commonPreset, onDeleteConfirmed)
            .build()
            .show()
    }
}
