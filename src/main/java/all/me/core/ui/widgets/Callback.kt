/*
 * Listener with a single no-argument callback for reporting an action.
 */
package all.me.core.ui.widgets

interface Callback {
    fun onAction()
}
