/*
 * Builds one shared Retrofit instance, with Gson custom type adapters and an OkHttp client
 * restricted to TLS 1.2 plus cleartext and wrapped in interceptors, and turns Retrofit responses
 * into RxJava Observables that emit either the extracted payload or an error typed by HTTP status.
 * getRetrofit creates and caches the instance on its first call. handleResponse and
 * parseAuthResponse pass that cached field to ErrorParser, so it is null there until getRetrofit
 * has run. Authentication responses carry a JWT whose payload is decoded for the user id. A 401 or
 * a deleted-user error also resets or refreshes the shared AppSettings.
 */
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
import all.me.app.net.model.auth.AuthSession;
import all.me.app.net.model.chat.ChangeConversationRequest;
import all.me.app.net.model.chat.CreateMessageRequest;
import all.me.app.net.model.post.PostContent;
import all.me.app.net.model.push.AuthStatus;
import all.me.app.net.model.user.ProfileSettings;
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

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.TlsVersion;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AppServiceImpl implements AppService {
    private final AppSettings storage;
    private final AnalyticsTracker analytics;
    private final TokenStore authManager;
    /**
     * Computed once, when the class loads, from the server endpoints; getConfigUrl falls back to
     * it when no "configUrl" preference is stored.
     */
    private final static String configUrlBase = ServerSettings.getServerEndpoints().getApiUrl() + "/configs/";
    /**
     * Null until the first getRetrofit call; error parsing reads this field, not a fresh instance.
     */
    private Retrofit retrofit;

    public AppServiceImpl(AppSettings settings, AnalyticsTracker analytics, TokenStore authManager) {
        this.storage = settings;
        this.analytics = analytics;
        this.authManager = authManager;

    }

    @Override
    public final String getBaseUrl() {
        return ServerSettings.getServerEndpoints().getApiUrl();
    }

    @Override
    public final String getApiUrl() {
        // The trailing slash matters: Retrofit rejects a base URL that does not end in "/", and
        // relative endpoint paths resolve under "api/v2".
        return getBaseUrl() + "/api/v2/";
    }

    @Override
    public final String getConfigUrl() {
        // A stored "configUrl" preference takes precedence over the server-derived default.
        return PrefUtils.getString("configUrl", configUrlBase);
    }

    @Override
    public Retrofit getRetrofit(final String baseUrl) {
        // Only the first caller's baseUrl is used; later calls return the cached instance even if
        // they pass a different URL.
        if (retrofit == null) {
            retrofit = newRetrofitBuilder()
                    .baseUrl(baseUrl)
                    .build();
            Logger.d("create new getRetrofit baseUrl: " + retrofit.baseUrl().toString());
        }

        return retrofit;
    }

    private Retrofit.Builder newRetrofitBuilder() {
        return new Retrofit.Builder()
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createHttpClient());
    }

    /**
     * Dates use a fixed pattern whose Z part is a numeric offset such as +0000. Each registered
     * adapter replaces Gson's reflective mapping for exactly that class, and the two exclusion
     * strategies apply separately to writing and reading. It is static so it can be used without a
     * service instance.
     */
    protected static Gson createGson() {
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .registerTypeAdapter(ProfileSettings.class, new UserProfileTypeAdapter())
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

    private OkHttpClient createHttpClient() {

        // Keeps at most 5 idle connections and evicts each one after 5 seconds idle.
        okhttp3.ConnectionPool spec = new okhttp3.ConnectionPool(5, 5000, TimeUnit.MILLISECONDS);

        OkHttpClient.Builder b = new OkHttpClient.Builder();

        b.connectionPool(spec);

        // Each of connect, read and write gets its own 60-second limit.
        b.connectTimeout(60, TimeUnit.SECONDS);
        b.readTimeout(60, TimeUnit.SECONDS);
        b.writeTimeout(60, TimeUnit.SECONDS);
        b.retryOnConnectionFailure(true);
        b.followRedirects(true);
        b.followSslRedirects(true);

        // If TlsSocketFactory cannot be created, the error is only logged; the client is still
        // built with OkHttp's default socket factory and connection specs.
        try {

            TlsSocketFactory clientTls = new TlsSocketFactory();
            b.sslSocketFactory(clientTls, clientTls.getTrustManager());

            // Starts from MODERN_TLS cipher suites but allows only TLS 1.2 handshakes.
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build();

            List<ConnectionSpec> specs = new ArrayList<>();

            // The TLS_1_2 spec goes first in the list, ahead of ConnectionSpec.CLEARTEXT.
            specs.add(cs);
            // Without CLEARTEXT, OkHttp refuses plain http URLs.
            specs.add(ConnectionSpec.CLEARTEXT);

            b.connectionSpecs(specs);
        } catch (KeyManagementException | NoSuchAlgorithmException ex) {
            Logger.e(ex, "%s.%s failed to create Socket connection", "AppServiceImpl", "TLSSocketFactory");
        }

        // Application interceptors run in the order they are added, and the first one is
        // outermost. Every request therefore passes through the user agent, auth, connectivity,
        // timeout, logging and pagination interceptors in turn. A retry that AuthInterceptor
        // issues through chain.proceed goes through all the later ones again.
        b.addInterceptor(new UserAgentInterceptor(UserAgent.buildUserAgent(storage.getContext())));
        b.addInterceptor(new AuthInterceptor(authManager));
        b.addInterceptor(new NetworkConnectivityInterceptor());
        b.addInterceptor(new TimeoutInterceptor());

        // BODY level logs full request and response bodies.
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor(ProgressState.enabled);
        loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
        b.addInterceptor(loggingInterceptor);
        b.addInterceptor(new PaginationInterceptor());
        return b.build();
    }

    @Override
    public <T> Observable<T> handleResponse(Response<? extends Listable<T>> response) {
        // Emits the raw data field. If it is null, Observable.just throws inside handleResponse's
        // try, and the catch turns that into an UnexpectedException error.
        return handleResponse(response, Listable::getData);
    }

    @Override
    public <T> Observable<ListResponse<T>> handlePagedResponse(Response<? extends Listable<List<T>>> response) {
        // Unlike the plain variant, a null list becomes an empty one, so a successful page always
        // emits.
        return handleResponse(response, AppServiceImpl::unwrapList);
    }

    private static <T> ListResponse<T> unwrapList(Listable<List<T>> response) {
        List<T> data = response.getData();
        if (data == null) {
            data = Collections.emptyList();
        }
        // Meta comes from the body's getMeta, which for ApiResponse combines the current and next
        // cursors.
        return new ListResponse<>(data, response.getMeta());
    }

    @Override
    public <T, R> Observable<R> handleResponse(Response<? extends Listable<T>> response, Function<Listable<T>, R> extractor) {
        // All outcomes are returned as Observables, never thrown. Each error is logged through
        // ApiErrorMapper.logNonFatal with the HTTP message before it is emitted.
        int code = response.code();
        String message = response.message();
        try {
            // Success means a 2xx status. Even then, a non-empty error field in the body yields a
            // ResponseException carrying the HTTP code and message, not the payload. For example,
            // a 200 with error "x" becomes an error.
            if (code != 255 && response.isSuccessful()) {
                // If the body is null, this dereference throws and the catch below maps it to an
                // UnexpectedException.
                String error = response.body().getError();

                if (error != null && !error.isEmpty()) {
                    return Observable.error(ApiErrorMapper.logNonFatal(new ResponseException(new ErrorBody(code, message)), message, analytics));
                } else {

                    final Listable<T> result = response.body();
                    return Observable.just(extractor.apply(result));
                }
            } else {

                // Any 4xx becomes a ClientException built from the parsed error body.
                if (code >= 400 && code < 500) {
                    // A 401 first clears the stored settings (reset, then release), so later
                    // requests start without the old session state.
                    if (code == 401) {
                        storage.reset();
                        storage.release();
                    }
                    return Observable.error(ApiErrorMapper.logNonFatal(new ClientException(ErrorParser.parse(this.retrofit, response)), message, analytics));

                } else if (code == 255 || (code >= 500 && code < 600)) {
                    // Code 255 is treated like a 5xx server error.
                    ErrorBody errorBody = ErrorParser.parse(this.retrofit, response);

                    // Only 255 or exactly 500 can signal a deleted user; other 5xx codes skip this
                    // check.
                    if ((code == 255 || code == 500) && ApiErrorMapper.isUserDeleted(errorBody)) {
                        Logger.d("%s.parseResponse user was deleted", "AppServiceImpl");
                        // The deleted flag makes the refresh happen once; repeated deleted-user
                        // errors only log until the flag is cleared elsewhere.
                        if (!PrefUtils.isDeleted()) {
                            Logger.d("%s.parseResponse set user as deleted, restart app", "AppServiceImpl");
                            PrefUtils.setDeleted(true);
                            storage.refresh();
                        } else {
                            Logger.d("%s.parseResponse user already set as deleted", "AppServiceImpl");
                        }
                    }
                    return Observable.error(ApiErrorMapper.logNonFatal(new ServerException(errorBody), message, analytics));

                } else {

                    // Covers codes outside the 2xx, 4xx and 5xx ranges and other than 255, for
                    // example 3xx or 1xx.
                    return Observable.error(ApiErrorMapper.logNonFatal(new UnexpectedException(ErrorParser.parse(this.retrofit, response)), message, analytics));
                }

            }
        } catch (Exception e) {

            // Any exception from body access, casting or the extractor ends here, so subscribers
            // receive onError instead of an exception.
            return Observable.error(ApiErrorMapper.logNonFatal(new UnexpectedException(ErrorParser.parse(this.retrofit, response)), message, analytics));
        }
    }

    @Override
    public <T> Observable<AuthSession> parseAuthResponse(Response<ApiResponse<T>> response){
        // Uses the same status routing as handleResponse, but without the 401 settings reset or
        // the deleted-user check.
        int code = response.code();
        String message = response.message();
        try {
            if (code != 255 && response.isSuccessful()) {
                ApiResponse<T> authResponse = response.body();
                String error = authResponse.getError();
                // The payload is expected to be the JWT string. A non-string payload throws
                // ClassCastException, which the Throwable catch maps to an UnexpectedException.
                String authToken = (String) authResponse.getData();

                if (error != null && !error.isEmpty()) {
                    return Observable.error(ApiErrorMapper.logNonFatal(new ResponseException(new ErrorBody(code, message)), message, analytics));
                } else {
                    return parseJwtToken(authToken);
                }
            } else {

                if (code >= 400 && code < 500) {
                    return Observable.error(ApiErrorMapper.logNonFatal(new ClientException(ErrorParser.parse(this.retrofit, response)), message, analytics));

                } else if (code == 255 || (code >= 500 && code < 600)) {
                    return Observable.error(ApiErrorMapper.logNonFatal(new ServerException(ErrorParser.parse(this.retrofit, response)), message, analytics));

                } else {
                    return Observable.error(ApiErrorMapper.logNonFatal(new UnexpectedException(ErrorParser.parse(this.retrofit, response)), message, analytics));
                }

            }
        } catch (Throwable e) {
            return Observable.error(ApiErrorMapper.logNonFatal(new UnexpectedException(ErrorParser.parse(this.retrofit, response)), message, analytics));
        }
    }

    public Observable<AuthSession> parseJwtToken(final String jwtToken) throws UnsupportedEncodingException {
        // A JWT is header.payload.signature, so index 1 is the payload. A token without a dot
        // throws here: parseAuthResponse catches that, but through parseAuthToken it reaches the
        // caller.
        String[] split = jwtToken.split("\\.");
        String jwtBody = split[1];

        // the JWT payload is base64url; convert it to the standard alphabet before decoding
        String claims = jwtBody.replace('-', '+').replace('_', '/');
        // The decoded bytes are read as UTF-8 JSON.
        String body = new String(Base64.decode(claims, Base64.DEFAULT), StandardCharsets.UTF_8.name());

        Gson gson = new Gson();
        // A plain Gson without the custom adapters is enough here, because only the user id is
        // read.
        UserIdResponse authProfileResponse = gson.fromJson(body, UserIdResponse.class);

        // The third argument is the first-auth flag; parseAuthToken replaces this true with the
        // value from AuthStatus.
        return Observable.just(new AuthSession(jwtToken, authProfileResponse.getUserId(), true));
    }

    @Override
    public Observable<AuthSession> parseAuthToken(final AuthStatus authStatus) throws UnsupportedEncodingException {
        // mergeAuthInfo keeps the token and profile id and takes only the first-auth flag from
        // authStatus.
        return parseJwtToken(authStatus.getData())
                .map(authSession -> mergeAuthInfo(authStatus, authSession));
    }

    private static AuthSession mergeAuthInfo(AuthStatus authStatus, AuthSession authSession) {
        return new AuthSession(authSession.getJwtToken(), authSession.getProfileId(), authStatus.getFirstAuth());
    }

    @Override
    public Observable<String> parseCodeResponse(Response<ErrorResponse> response) {
        // Reuses handleResponse's status routing; on success it emits the code field, or "" when
        // that field is null.
        return handleResponse(response, AppServiceImpl::extractString);
    }

    /**
     * The raw Listable is cast to ErrorResponse. This holds because parseCodeResponse only passes
     * Response<ErrorResponse> bodies.
     */
    private static String extractString(Listable response) {
        String code = ((ErrorResponse) response).getCode();
        if (code == null) {
            code = "";
        }
        return code;
    }
}
