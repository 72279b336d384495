/*
 * Maps a menu item to the action describing how it is drawn.
 */
package all.me.core.ui.widgets.uibox

interface ActionResolver {
    fun resolveAction(item: UiBoxItem): UiBoxAction
}
