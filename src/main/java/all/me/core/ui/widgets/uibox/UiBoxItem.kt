/*
 * Menu entry abstraction; getText supplies its display string to callers.
 */
package all.me.core.ui.widgets.uibox

interface UiBoxItem {
    fun getText(): String
}
