/*
 * Adds a bearer token from TokenStore to every request. On a 401 it refreshes the token and
 * repeats the request once. A static flag shared by all instances lets only one thread run the
 * refresh at a time: other threads that hit a 401 poll every 100 ms until it finishes, then retry
 * with whatever token is stored. The retried response is returned as it is, so a second 401 is not
 * refreshed again.
 */
package all.me.app.net.auth;

import all.me.app.net.token.TokenStore;

import android.os.SystemClock;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

import org.json.JSONObject;

import java.io.IOException;

public class AuthInterceptor implements Interceptor {

    private TokenStore tokenProvider;

    /**
     * Static, so all instances share it. Each constructor call sets it back to false, even if a
     * refresh is still running.
     */
    private static volatile boolean refreshing = false;

    public AuthInterceptor(TokenStore tokenProvider) {
        refreshing = false;
        this.tokenProvider = tokenProvider;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {


        Request request = chain.request();

        String accessToken = "Bearer " + tokenProvider.getToken();

        Request.Builder requestBuilder = request.newBuilder()
                .header("Authorization", accessToken);

        Response response = chain.proceed(requestBuilder.build());

        int statusCode = response.code();

        if (statusCode == 401) {
            // Closes the 401 response to release its connection before another proceed on the same
            // chain.
            response.close();
            return retryWithRefreshedToken(chain, request);
        }

        return response;
    }

    private Response retryWithRefreshedToken(Interceptor.Chain chain, Request request) throws IOException {

        // The first thread to claim the flag does the refresh; the others skip the exchange call
        // and retry after it clears.
        if (!tryStartRefresh()) {
            while (refreshing) {
                // wait for refresh and retry request with a new token
                SystemClock.sleep(100);
            }
            return proceedWithToken(chain, request);
        }
        Response response;
        try {
            response = requestNewToken(chain, request);
        } catch (IOException e) {
            refreshing = false;
            throw e;
        }
        int code = response.code();

        // On 200, the "result" string becomes the new token; if that field is missing, optString
        // stores "". On any other code the token is left as it was, and the request is retried
        // with the old token.
        if (code == 200) {
            String responseBody = "";
            ResponseBody body = response.body();
            if (body != null) {
                responseBody = body.string();
            }

            JSONObject jObjectData;
            try {
                jObjectData = new JSONObject(responseBody);
                String newAccessToken = jObjectData.optString("result");

                tokenProvider.setToken(newAccessToken);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                refreshing = false;
            }
        } else {
            response.close();
            refreshing = false;
        }

        return proceedWithToken(chain, request);
    }

    /**
     * synchronized makes the check-and-set atomic, so two threads cannot both start a refresh.
     */
    private static synchronized boolean tryStartRefresh() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        return true;
    }

    private Response proceedWithToken(Interceptor.Chain chain, Request request) throws IOException {
        String token = tokenProvider.getToken();
        String newAccessToken = "Bearer " + token;
        Request newRequest = request.newBuilder()
                .header("Authorization", newAccessToken)
                .build();
        return chain.proceed(newRequest);
    }

    private Response requestNewToken(Interceptor.Chain chain, Request request) throws IOException {

        // refresh token logic.

        String token = tokenProvider.getToken();
        // The token is read before refreshTokens, so the exchange request carries the value held
        // before that call.
        tokenProvider.refreshTokens();


        HttpUrl url = request.url();
        // The exchange call goes to the same scheme, host and port as the failed request, at the
        // path TokenStore supplies. It is sent as an empty POST.
        HttpUrl newUrl = new HttpUrl.Builder()
                .scheme(url.scheme())
                .host(url.host())
                .port(url.port())
                .addPathSegments(tokenProvider.getExchangeUrl())
                .build();

        Request refreshRequest = new Request.Builder().url(newUrl)
                .header("Authorization", "Bearer " + token)
                .post(RequestBody.create(null, new byte[0]))
                .build();

        return chain.proceed(refreshRequest);
    }
}
