/*
 * Asks each given TokenRefreshable to refresh, in list order; an exception stops the ones after
 * it.
 */
package all.me.core.utils

class CompositeTokenRefresher(private val tokenManagers: List<TokenRefreshable>) : TokenRefreshable {

    override fun refreshTokens() {
        tokenManagers.forEach(TokenRefreshable::refreshTokens)
    }
}
