/*
 * Reports delete presses from the soft keyboard through deleteClickListener by wrapping the
 * EditText's input connection. A delete key-down, or a one-character backward
 * deleteSurroundingText turned into delete key events, invokes the listener and returns false
 * instead of reaching the wrapped connection.
 */
package all.me.core.ui.widgets.edittext

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText

class DeleteAwareEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    var deleteClickListener: (() -> Unit)? = null

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val connection = super.onCreateInputConnection(outAttrs)
        return DeleteAwareInputConnection(connection, true)
    }

    private inner class DeleteAwareInputConnection(target: InputConnection, mutable: Boolean) :
        InputConnectionWrapper(target, mutable) {
        override fun sendKeyEvent(event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                deleteClickListener?.invoke()
                // Returning false without calling super means the key-down is not forwarded, so
                // this event does not change the text.
                return false
            }
            return super.sendKeyEvent(event)
        }

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            return if (beforeLength == 1 && afterLength == 0) {
                // Since the key-down returns false, && skips the key-up and the whole call returns
                // false.
                val shouldDelete = sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                shouldDelete
            } else super.deleteSurroundingText(beforeLength, afterLength)
        }
    }
}
