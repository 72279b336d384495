/*
 * Estimates the on-screen keyboard height from the visible display frame of an activity's content
 * view. attach registers a global layout listener that takes the frame at that moment as its
 * reference. Each later layout subtracts the current visible height from the reference.
 * Differences under 48 dp count as 0, and the listener is called only on a change.
 */
package all.me.core.ui.widgets.keyboard

import all.me.core.utils.ResourceUtils
import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardHeightObserver(
        private var activity: Activity? = null,
        private var listener: KeyboardHeightListener? = null) {

    private var contentView: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    companion object {
        private const val KEYBOARD_HEIGHT_MIN_DP = 48
    }

    // Height differences below this are not treated as a visible keyboard
    private val keyboardHeightMin = ResourceUtils.dpToPxInt(KEYBOARD_HEIGHT_MIN_DP)

    /**
     * Starts at -1, so the first computed height, even 0, is always reported.
     */
    private var keyboardHeight: Int = -1

    fun attach(): Boolean {
        contentView = activity?.findViewById(android.R.id.content)

        contentView?.let {
            observeLayout(it)
            it.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }

        // Returns false when there is no activity or it has no content view, and then no listener
        // is registered.
        return activity != null && contentView != null
    }

    fun detach() {
        contentView?.viewTreeObserver?.let {
            layoutListener?.let(it::removeOnGlobalLayoutListener)
            // Dispatches one global layout pass to the remaining listeners after this one is
            // removed.
            it.dispatchOnGlobalLayout()
        }
        activity = null
        listener = null
        contentView = null
    }

    private fun observeLayout(contentView: View) {
        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // Visible frame captured when the listener is created, used as the reference height
            private val rect = Rect().apply {
                // If the keyboard is already open when attach runs, it becomes part of this
                // reference and reads as 0.
                contentView.getWindowVisibleDisplayFrame(this)
            }

            override fun onGlobalLayout() {
                val currentDisplayFrame = Rect().also {
                    contentView.getWindowVisibleDisplayFrame(it)
                }

                val heightDifference = rect.height() - currentDisplayFrame.height()

                updateKeyboardHeight(heightDifference)
            }
        }
    }

    private fun updateKeyboardHeight(newHeight: Int) {
        // Example: a 2000 px reference and a 1200 px current frame report 800. A 20 px difference
        // falls under the minimum and reports 0.
        val keyboardHeight = if (newHeight < keyboardHeightMin) 0 else newHeight

        if (this.keyboardHeight != keyboardHeight) {
            this.keyboardHeight = keyboardHeight

            listener?.onKeyboardHeightChanged(this.keyboardHeight)
        }
    }
}
