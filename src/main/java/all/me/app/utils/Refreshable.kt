/*
 * Declares a single no-argument refresh operation for implementers to provide.
 */
package all.me.app.utils

interface Refreshable {

    fun refresh()
}
