/*
 * Callback for a toggle that switches autoplay on or off.
 */
package all.me.app.ui.widgets

interface ToggleListener {
    fun setAutoPlay(isChecked: Boolean)
}
