package all.me.app.net.api;

import all.me.app.analytics.AnalyticsTracker;
import all.me.app.db_entity.AuthorEntity;
import all.me.app.db_entity.CoverEntity;
import all.me.app.db_entity.ImageSet;
import all.me.app.db_entity.VideoEntity;
import all.me.app.net.adapter.AuthorEntityDeserializer;
import all.me.app.net.adapter.ChatInfoTypeAdapter;
import all.me.app.net.adapter.CreateMessageTypeAdapter;
import all.me.app.net.adapter.EntityTypeAdapter;
import all.me.app.net.adapter.PostTypeAdapter;
import all.me.app.net.adapter.UserPostTypeAdapter;
import all.me.app.net.adapter.UserProfileTypeAdapter;
import all.me.app.net.auth.AuthInterceptor;
import all.me.app.net.download.ProgressState;
import all.me.app.net.download.UserAgent;
import all.me.app.net.error.ApiErrorMapper;
import all.me.app.net.model.auth.UserIdResponse;
import all.me.app.net.model.auth2.AuthSession;
import all.me.app.net.model.chat.ChangeConversationRequest;
import all.me.app.net.model.chat.CreateMessageRequest;
import all.me.app.net.model.post.PostContent;
import all.me.app.net.model.push.AuthStatus;
import all.me.app.net.model.user.NotificationSettings;
import all.me.app.net.model.user.PostBody;
import all.me.app.net.paging.ApiResponse;
import all.me.app.net.paging.ErrorResponse;
import all.me.app.net.paging.Listable;
import all.me.app.net.paging.ListResponse;
import all.me.app.net.token.TokenStore;
import all.me.app.utils.PrefUtils;
import all.me.app.utils.ServerSettings;
import all.me.core.net.exception.ClientException;
import all.me.core.net.exception.ErrorBody;
import all.me.core.net.exception.ErrorParser;
import all.me.core.net.exception.ResponseException;
import all.me.core.net.exception.ServerException;
import all.me.core.net.exception.UnexpectedException;
import all.me.core.net.intercepter.LoggingInterceptor;
import all.me.core.net.intercepter.NetworkConnectivityInterceptor;
import all.me.core.net.intercepter.PaginationInterceptor;
import all.me.core.net.intercepter.TimeoutInterceptor;
import all.me.core.net.intercepter.UserAgentInterceptor;
import all.me.core.net.tls.TlsSocketFactory;
import all.me.core.utils.gson.DeserializationExclusionStrategy;
import all.me.core.utils.gson.SerializationExclusionStrategy;
import all.me.core.utils.settings.AppSettings;

import android.util.Base64;

import com.b.a.f;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.b.h;
import io.reactivex.m;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.TlsVersion;
import okhttp3.k;
import okhttp3.x;

import retrofit2.adapter.rxjava2.g;
import retrofit2.q;
import retrofit2.r;

public class AppServiceImpl implements AppService {
    private final AppSettings storage;
    private final AnalyticsTracker analytics;
    private final TokenStore authManager;
    /**
     * Resolved once at class load; later endpoint changes do not reach it.
     */
    private final static String configUrlBase = ServerSettings.getServerEndpoints().getConfigBaseUrl() + "/configs/";
    private r retrofit;

    public AppServiceImpl(AppSettings settings, AnalyticsTracker analytics, TokenStore authManager) {
        this.storage = settings;
        this.analytics = analytics;
        this.authManager = authManager;

    }

    @Override
    public final String getBaseUrl() {
        return ServerSettings.getServerEndpoints().getBaseUrl();
    }

    @Override
    public final String getApiUrl() {
        return getBaseUrl() + "/api/v2/";
    }

    @Override
    public final String getConfigUrl() {
        // A stored configUrl preference takes precedence over the built-in base.
        return PrefUtils.getString("configUrl", configUrlBase);
    }

    @Override
    public r getRetrofit(final String baseUrl) {
        // Built once: the baseUrl of the first call wins and later arguments are ignored.
        if (retrofit == null) {
            retrofit = newRetrofitBuilder()
                    .a(baseUrl)
                    .a();
            f.a("create new getRetrofit baseUrl: " + retrofit.a().toString());
        }

        return retrofit;
    }

    private r.a newRetrofitBuilder() {
        return new r.a()
                .a(retrofit2.a.a.a.a(createGson()))
                .a(g.a())
                .a(createHttpClient());
    }

    protected static Gson createGson() {
        // Date fields need a numeric zone offset such as +0300; a trailing literal Z does not
        // match this pattern.
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .registerTypeAdapter(NotificationSettings.class, new UserProfileTypeAdapter())
                .registerTypeAdapter(CreateMessageRequest.class, new CreateMessageTypeAdapter())
                .registerTypeAdapter(PostBody.class, new UserPostTypeAdapter())
                .registerTypeAdapter(ChangeConversationRequest.class, new ChatInfoTypeAdapter())
                .registerTypeAdapter(PostContent.class, new PostTypeAdapter())
                .registerTypeAdapter(AuthorEntity.class, new AuthorEntityDeserializer())
                .registerTypeAdapter(CoverEntity.class, new EntityTypeAdapter<CoverEntity>())
                .registerTypeAdapter(ImageSet.class, new EntityTypeAdapter<ImageSet>())
                .registerTypeAdapter(VideoEntity.class, new EntityTypeAdapter<VideoEntity>())
                .addSerializationExclusionStrategy(new SerializationExclusionStrategy())
                .addDeserializationExclusionStrategy(new DeserializationExclusionStrategy())
                .create();
    }

    private x createHttpClient() {

        okhttp3.j spec = new okhttp3.j(5, 5000, TimeUnit.MILLISECONDS);

        x.a b = new x.a();

        b.a(spec);

        b.a(60, TimeUnit.SECONDS);
        b.b(60, TimeUnit.SECONDS);
        b.c(60, TimeUnit.SECONDS);
        b.c(true);
        b.b(true);
        b.a(true);

        try {

            TlsSocketFactory clientTls = new TlsSocketFactory();
            b.a(clientTls, clientTls.getTrustManager());

            k cs = new k.a(k.b)
                    .a(TlsVersion.TLS_1_2)
                    .a();

            List<k> specs = new ArrayList<>();

            // The TLS_1_2 spec goes first in the list, ahead of k.d.
            specs.add(cs);
            specs.add(k.d);

            b.b(specs);
        } catch (KeyManagementException | NoSuchAlgorithmException ex) {
            f.a(ex, "%s.%s failed to create Socket connection", "AppServiceImpl", "TLSSocketFactory");
        }

        b.a(new UserAgentInterceptor(UserAgent.buildUserAgent(storage.getContext())));
        b.a(new AuthInterceptor(authManager));
        b.a(new NetworkConnectivityInterceptor());
        b.a(new TimeoutInterceptor());

        LoggingInterceptor loggingInterceptor = new LoggingInterceptor(ProgressState.enabled);
        loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
        b.a(loggingInterceptor);
        b.a(new PaginationInterceptor());
        return b.a();
    }

    @Override
    public <T> m<T> toPlainResult(q<? extends Listable<T>> response) {
        return handleResponse(response, Listable::getData);
    }

    @Override
    public <T> m<ListResponse<T>> toListResult(q<? extends Listable<List<T>>> response) {
        return handleResponse(response, AppServiceImpl::unwrapList);
    }

    /**
     * A null list becomes empty so callers never get null data; meta is passed on either way.
     */
    private static <T> ListResponse<T> unwrapList(Listable<List<T>> response) {
        List<T> data = response.getData();
        if (data == null) {
            data = Collections.emptyList();
        }
        return new ListResponse<>(data, response.getMeta());
    }

    @Override
    public <T, R> m<R> handleResponse(q<? extends Listable<T>> response, h<Listable<T>, R> extractor) {
        int code = response.a();
        String message = response.b();
        // Anything thrown in this block, including by the extractor, is caught below and emitted
        // as UnexpectedException.
        try {
            // Code 255 always takes the error branch, whatever else the response reports, and is
            // grouped with 5xx below.
            if (code != 255 && response.d()) {
                // A non-empty error string makes this an error even on the success path; the
                // exception carries the HTTP code and message, not that string.
                String error = response.e().getError();

                if (error != null && !error.isEmpty()) {
                    return m.a(ApiErrorMapper.logNonFatal(new ResponseException(new ErrorBody(code, message)), message, analytics));
                } else {

                    final Listable<T> result = response.e();
                    return m.a(extractor.apply(result));
                }
            } else {

                if (code >= 400 && code < 500) {
                    // A 401 resets and releases the stored settings before the client error is
                    // emitted.
                    if (code == 401) {
                        storage.reset();
                        storage.release();
                    }
                    return m.a(ApiErrorMapper.logNonFatal(new ClientException(ErrorParser.parse(this.retrofit, response)), message, analytics));

                } else if (code == 255 || (code >= 500 && code < 600)) {
                    ErrorBody errorBody = ErrorParser.parse(this.retrofit, response);

                    // Only 255 or 500 with a user-deleted body marks the account deleted; the flag
                    // makes refresh run once, and the ServerException is still emitted.
                    if ((code == 255 || code == 500) && ApiErrorMapper.isUserDeleted(errorBody)) {
                        f.a("%s.parseResponse user was deleted", "AppServiceImpl");
                        if (!PrefUtils.isDeleted()) {
                            f.a("%s.parseResponse set user as deleted, restart app", "AppServiceImpl");
                            PrefUtils.setDeleted(true);
                            storage.refresh();
                        } else {
                            f.a("%s.parseResponse user already set as deleted", "AppServiceImpl");
                        }
                    }
                    return m.a(ApiErrorMapper.logNonFatal(new ServerException(errorBody), message, analytics));

                } else {

                    // Failed responses outside 4xx and 5xx, such as a 3xx, end up here.
                    return m.a(ApiErrorMapper.logNonFatal(new UnexpectedException(ErrorParser.parse(this.retrofit, response)), message, analytics));
                }

            }
        } catch (Exception e) {

            return m.a(ApiErrorMapper.logNonFatal(new UnexpectedException(ErrorParser.parse(this.retrofit, response)), message, analytics));
        }
    }

    @Override
    public <T> m<AuthSession> handleAuthResponse(q<ApiResponse<T>> response){
        int code = response.a();
        String message = response.b();
        try {
            if (code != 255 && response.d()) {
                ApiResponse<T> authResponse = response.e();
                String error = authResponse.getError();
                String authToken = (String) authResponse.getData();

                if (error != null && !error.isEmpty()) {
                    return m.a(ApiErrorMapper.logNonFatal(new ResponseException(new ErrorBody(code, message)), message, analytics));
                } else {
                    return parseJwtToken(authToken);
                }
            } else {

                if (code >= 400 && code < 500) {
                    return m.a(ApiErrorMapper.logNonFatal(new ClientException(ErrorParser.parse(this.retrofit, response)), message, analytics));

                } else if (code == 255 || (code >= 500 && code < 600)) {
                    return m.a(ApiErrorMapper.logNonFatal(new ServerException(ErrorParser.parse(this.retrofit, response)), message, analytics));

                } else {
                    return m.a(ApiErrorMapper.logNonFatal(new UnexpectedException(ErrorParser.parse(this.retrofit, response)), message, analytics));
                }

            }
        } catch (Throwable e) {
            return m.a(ApiErrorMapper.logNonFatal(new UnexpectedException(ErrorParser.parse(this.retrofit, response)), message, analytics));
        }
    }

    /**
     * Only the second dot-separated segment is decoded: for aaa.bbb.ccc that is bbb. Fewer than
     * two segments throws ArrayIndexOutOfBoundsException.
     */
    public m<AuthSession> parseJwtToken(final String jwtToken) throws UnsupportedEncodingException {
        String[] split = jwtToken.split("\\.");
        String jwtBody = split[1];

        // the JWT payload is base64url; convert it to the standard alphabet before decoding
        String claims = jwtBody.replace('-', '+').replace('_', '/');
        String body = new String(Base64.decode(claims, Base64.DEFAULT), StandardCharsets.UTF_8.name());

        Gson gson = new Gson();
        UserIdResponse authProfileResponse = gson.fromJson(body, UserIdResponse.class);

        // The first-auth flag is always true here; parseAuthToken replaces it with the server's
        // value.
        return m.a(new AuthSession(jwtToken, authProfileResponse.getUserId(), true));
    }

    @Override
    public m<AuthSession> parseAuthToken(final AuthStatus authStatus) throws UnsupportedEncodingException {
        return parseJwtToken(authStatus.getToken())
                .e(authSession -> mergeAuthInfo(authStatus, authSession));
    }

    private static AuthSession mergeAuthInfo(AuthStatus authStatus, AuthSession authSession) {
        return new AuthSession(authSession.getJwtToken(), authSession.getProfileId(), authStatus.getFirstAuth());
    }

    @Override
    public m<String> handleStringResponse(q<ErrorResponse> response) {
        return handleResponse(response, AppServiceImpl::extractString);
    }

    /**
     * Raw type: anything but an ErrorResponse fails the cast, which handleResponse catches; a null
     * message becomes an empty string.
     */
    private static String extractString(Listable response) {
        String code = ((ErrorResponse) response).getMessage();
        if (code == null) {
            code = "";
        }
        return code;
    }
}
