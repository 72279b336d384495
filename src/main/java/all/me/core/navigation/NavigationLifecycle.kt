/*
 * Single-method contract for navigation parts that must be released.
 */
package all.me.core.navigation

interface NavigationLifecycle {
    fun release()
}
