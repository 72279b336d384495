/*
 * Declares a callback with one action, perform(), that takes no input and returns nothing.
 */
package all.me.core.ui.widgets.edittext

interface Callback {
    fun perform()
}
