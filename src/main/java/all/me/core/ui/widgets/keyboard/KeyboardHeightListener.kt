/*
 * Receives the keyboard height in pixels from KeyboardHeightObserver, or 0 when no keyboard is
 * detected.
 */
package all.me.core.ui.widgets.keyboard

interface KeyboardHeightListener {
    fun onKeyboardHeightChanged(height: Int)
}
