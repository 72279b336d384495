package all.me.core.net.intercepter;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.u;
import okhttp3.z;

public class UserAgentInterceptor implements u {

    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public ab a(u.a_2 chain) throws IOException {
        // Every request is rebuilt with this User-Agent and a JSON Content-Type header, whatever
        // its body.
        z request = chain.a().e()
                .a("User-Agent", userAgent)
                .a("Content-Type", "application/json; charset=utf-8")
                .a();
        return chain.a(request);
    }
}
