/*
 * Keeps the access token in preferences through PrefUtils as the TokenStore implementation.
 * Refreshing just clears the saved token, and the exchange endpoint is a fixed relative path.
 */
package all.me.app.net.token;

import all.me.app.utils.PrefUtils;

import com.orhanobut.logger.Logger;

public class AppTokenManager implements TokenStore {

    @Override
    public String getToken() {
        return PrefUtils.getAccessToken();
    }

    @Override
    public void setToken(String token) {
        Logger.d("%s.setToken", "AppTokenManager");
        // A null token is replaced with an empty string before saving, so preferences never
        // receive null.
        if (token == null) {
            Logger.wtf("%s.setToken token is null! Reset to empty string", "AppTokenManager");
            token = "";
        }
        PrefUtils.setAccessToken(token);
    }

    @Override
    public void refreshTokens() {
        PrefUtils.clearAccessToken();
    }

    @Override
    public String getExchangeUrl() {
        return "jwt/user/exchange/";
    }
}
