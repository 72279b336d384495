/*
 * Reads, writes and refreshes an access token and names its exchange endpoint.
 */
package all.me.app.net.token;

import all.me.core.utils.TokenRefreshable;

public interface TokenStore extends TokenRefreshable {
    String getToken();
    void setToken(String token);
    String getExchangeUrl();
}
