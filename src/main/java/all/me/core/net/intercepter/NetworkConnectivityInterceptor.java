package all.me.core.net.intercepter;

import all.me.core.net.exception.NoConnectivityException;
import all.me.core.utils.settings.AppSettings;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.ab;
import okhttp3.u;
import okhttp3.z;

public class NetworkConnectivityInterceptor implements u {

    private AppSettings networkMonitor;

    public NetworkConnectivityInterceptor() {
        // The settings instance is resolved once, at construction.
        networkMonitor = org.koin.java.a_2.b(AppSettings.class);
    }

    @Override
    public ab a(u.a_2 chain) throws IOException {
        z request = chain.a();
        // Get current network status
        if (!networkMonitor.isEnabled()) {
            throw new NoConnectivityException(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "No connectivity exception");
        }
        return chain.a(request);
    }
}
