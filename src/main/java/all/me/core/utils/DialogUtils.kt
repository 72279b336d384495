/*
 * Turns a dialog into a transparent, full-window one. It gives the dialog an empty RelativeLayout
 * as content and drops the title, then shows it if asked and adjusts the window.
 * setupFullScreenDialog is setupDialog without hiding the status bar. removeDimBehind clears only
 * the dim flag.
 */
package all.me.core.utils

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout

object DialogUtils {

    @JvmStatic
    fun <T : Dialog> setupFullScreenDialog(dialog: T, showDialog: Boolean): T = setupDialog(dialog, false, showDialog)

    @JvmStatic
    fun <T : Dialog> setupDialog(dialog: T, hideSystemUi: Boolean, showDialog: Boolean): T {
        val root = RelativeLayout(dialog.context)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        if (showDialog) {
            dialog.show()
        }

        dialog.window?.apply {
            // Clearing these flags lets the shown dialog take focus and bring up the soft
            // keyboard.
            if (showDialog) clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

            if (hideSystemUi) {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }

        return dialog
    }

    @JvmStatic
    fun <T : Dialog> removeDimBehind(dialog: T) {
        dialog.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
