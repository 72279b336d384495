/*
 * Contract for anything that reacts to a back press and returns a Boolean result.
 */
package all.me.core.navigation

interface BackPressHandler {
    fun onBackPressed(): Boolean
}
