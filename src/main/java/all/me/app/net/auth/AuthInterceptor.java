package all.me.app.net.auth;

import all.me.app.net.token.TokenStore;

import android.os.SystemClock;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.ac;
import okhttp3.t;
import okhttp3.u;
import okhttp3.z;

import org.json.JSONObject;

public class AuthInterceptor implements u {

    private TokenStore tokenProvider;

    /**
     * Static, so all interceptor instances share one flag; each constructor call clears it.
     */
    private static volatile boolean refreshing = false;

    public AuthInterceptor(TokenStore tokenProvider) {
        refreshing = false;
        this.tokenProvider = tokenProvider;
    }

    @Override
    public ab a(u.a chain) {


        z request = chain.a();

        String accessToken = "Bearer " + tokenProvider.getToken();

        z.a requestBuilder = request.e()
                .a("Authorization", accessToken);

        ab response = chain.a(requestBuilder.a());

        int statusCode = response.b();

        if (statusCode == 401) {
            return retryWithRefreshedToken(chain, request);
        }

        return response;
    }

    private ab retryWithRefreshedToken(u.a chain, z request) {

        // While another thread is refreshing, poll every 100 ms, then retry with whatever token
        // that thread stored, without refreshing again.
        if (refreshing) {
            while (refreshing) {
                // wait for refresh and retry request with a new token
                SystemClock.sleep(100);
            }
            return proceedWithToken(chain, request);
        } else {
            if (!refreshing) {
                refreshing = true;
            }
        }
        ab response = requestNewToken(chain, request);
        int code = response.b();

        if (code == 200) {
            String responseBody = "";
            ac body = response.g();
            if (body != null) {
                responseBody = body.f();
            }

            JSONObject jObjectData;
            try {
                jObjectData = new JSONObject(responseBody);
                // optString yields an empty string when result is missing, and that value is
                // stored as the token.
                String newAccessToken = jObjectData.optString("result");

                tokenProvider.setToken(newAccessToken);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared in finally so a malformed refresh body cannot leave waiting threads
                // polling forever.
                refreshing = false;
            }
        } else {
            refreshing = false;
        }

        // The original request is retried even when the refresh failed, using whatever the store
        // returns after clearToken.
        return proceedWithToken(chain, request);
    }

    private ab proceedWithToken(u.a chain, z request) {
        String token = tokenProvider.getToken();
        String newAccessToken = "Bearer " + token;
        z newRequest = request.e()
                .a("Authorization", newAccessToken)
                .a();
        return chain.a(newRequest);
    }

    private ab requestNewToken(u.a chain, z request) {

        // refresh token logic.

        String token = tokenProvider.getToken();
        // The old token is read before clearing so it can still authorize the refresh call itself.
        tokenProvider.clearToken();


        t url = request.a();
        t newUrl = new t.a()
                .a(url.b())
                .d(url.f())
                .e(tokenProvider.getRefreshPath())
                .c();

        z refreshRequest = new z.a().a(newUrl)
                .a("Authorization", "Bearer " + token)
                .a(aa.a(null, new byte[0]))
                .a();

        return chain.a(refreshRequest);
    }
}
