/*
 * Fails each request before it reaches the network whenever AppSettings reports no connection, and
 * otherwise passes it on unchanged.
 */
package all.me.core.net.intercepter;

import all.me.core.net.exception.NoConnectivityException;
import all.me.core.utils.settings.AppSettings;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkConnectivityInterceptor implements Interceptor {

    private AppSettings networkMonitor;

    public NetworkConnectivityInterceptor() {
        // Resolved from Koin once at construction.
        networkMonitor = org.koin.java.KoinJavaComponent.get(AppSettings.class);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Get current network status
        if (!networkMonitor.isConnected()) {
            // Carries the 408 client-timeout status; the request is never sent.
            throw new NoConnectivityException(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "No connectivity exception");
        }
        return chain.proceed(request);
    }
}
