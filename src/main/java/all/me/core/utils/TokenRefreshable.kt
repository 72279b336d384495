/*
 * Something that can be asked to refresh its tokens; CompositeTokenRefresher fans this call out
 * over a list.
 */
package all.me.core.utils

interface TokenRefreshable {

    fun refreshTokens()
}
