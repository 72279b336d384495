/*
 * Wraps a map dialog's content view in an AlertDialog built on the host activity and set up
 * through DialogUtils.setupDialog.
 */
package aam.allabout.me.presentation.ui.widgets.my_location

import all.me.core.utils.DialogUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

abstract class BaseMapDialogFragment : DialogFragment() {

    protected fun createDialog(parent: View): AlertDialog {
        return DialogUtils.setupDialog(AlertDialog.Builder(this.activity!!).apply {
            setView(parent)
        }.create(), false, true) as AlertDialog
    }
}
