/*
 * OkHttp interceptor that writes a trace of each exchange to one of two sinks, with detail set by
 * a Level that is read once per call. The request line, then optionally its headers and body, is
 * logged before the call proceeds. Afterwards the status, timing, headers and a buffered copy of
 * the body are logged, and a separator line closes the exchange. isPlaintext and isEncoded decide
 * whether a body is printed as text or omitted. Setting hideAuthorization both routes output to
 * the Crashlytics strategy and drops Authorization request headers.
 */
package all.me.core.net.intercepter;

import all.me.core.analytics.crashlytics.CrashlyticsLogStrategy;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

public class LoggingInterceptor implements Interceptor {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Detail grows in order: BASIC logs start and result lines with sizes, HEADERS adds all
     * headers, BODY adds text bodies, and NONE passes requests through untouched.
     */
    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    /**
     * volatile so a setLevel call from another thread is seen by later calls.
     */
    private volatile Level level = Level.NONE;
    private final boolean hideAuthorization;
    private final Logger logger;

    public LoggingInterceptor(boolean hideAuthorization) {
        this.hideAuthorization = hideAuthorization;
        // Hiding authorization also sends output to the Crashlytics-backed sink instead of the
        // debug log.
        this.logger = hideAuthorization ? Logger.ANALYTICS : Logger.DEFAULT;
    }

    public LoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Copied once so a single exchange uses one level throughout, even if setLevel runs
        // mid-call.
        Level level = this.level;

        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        String requestStartMessage = "--> "
                + request.method() + ' ' + request.url()
                + (connection != null ? " " + connection.protocol() : "");

        // At BASIC the size is folded into the start line, e.g. "--> POST <url> h2 (42-byte
        // body)".
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
        }

        this.logger.log(requestStartMessage);

        if (logHeaders) {
            if (hasRequestBody) {
                // Log the body's content type and length explicitly.
                if (requestBody.contentType() != null) {
                    this.logger.log("Content-Type: " + requestBody.contentType());
                }
                // -1 means the length is unknown, so no header line is written.
                if (requestBody.contentLength() != -1) {
                    this.logger.log("Content-Length: " + requestBody.contentLength());
                }
            }

            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    // Only Authorization is skipped, and only when hideAuthorization is set.
                    if (!("Authorization".equalsIgnoreCase(name) && hideAuthorization)) {
                        this.logger.log(name + ": " + headers.value(i));
                    }
                }
            }

            if (!logBody || !hasRequestBody) {
                this.logger.log("--> END " + request.method());
            } else if (isEncoded(request.headers())) {
                this.logger.log("--> END " + request.method() + " (encoded body omitted)");
            } else if (!request.url().toString().contains("upload")) {
                okio.Buffer buffer = new okio.Buffer();
                // Writes the body into a local buffer used only for logging.
                requestBody.writeTo(buffer);

                Charset charset = UTF_8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // Falls back to UTF-8 when the media type names no charset.
                    charset = contentType.charset(UTF_8);
                }

                this.logger.log("");
                if (isPlaintext(buffer)) {
                    this.logger.log(buffer.readString(charset));
                    this.logger.log("--> END " + request.method()
                            + " (" + requestBody.contentLength() + "-byte body)");
                } else {
                    this.logger.log("--> END " + request.method() + " (binary "
                            + requestBody.contentLength() + "-byte body omitted)");
                }
            }
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            this.logger.log("<-- HTTP FAILED: " + e + ", " + requestStartMessage);
            com.orhanobut.logger.Logger.e(e, "HTTP FAILED");
            throw e;
        }
        // Timing covers only the rest of the chain, not the request logging above.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        // A length of -1 prints as "unknown-length".
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        // At BASIC this reads e.g. "<-- 200 OK <url> (35ms, 512-byte body)"; with headers on, the
        // size moves to the END line.
        this.logger.log("<-- " + response.code()
                + (response.message().isEmpty() ? "" : ' ' + response.message()) + ' ' + response.request().url() + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "") + ')');

        if (logHeaders) {
            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                this.logger.log(headers.name(i) + ": " + headers.value(i));
            }

            // hasBody is false for responses such as HEAD requests or 204 and 304 statuses.
            if (!logBody || !HttpHeaders.hasBody(response)) {
                this.logger.log("<-- END HTTP");
            } else if (isEncoded(response.headers())) {
                this.logger.log("<-- END HTTP (encoded body omitted)");
            } else {
                okio.BufferedSource source = responseBody.source();
                // The whole body now sits in the source's buffer without being consumed.
                source.request(Long.MAX_VALUE); // Buffer the source so we can read it later.
                okio.Buffer buffer = source.buffer();

                Charset charset = UTF_8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF_8);
                }

                // A binary body returns early, so the separator line below is not written.
                if (!isPlaintext(buffer)) {
                    this.logger.log("");
                    this.logger.log("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                    return response;
                }

                // A zero-length body prints no text, but the END line still reports the buffered
                // size.
                if (contentLength != 0) {
                    this.logger.log("");
                    // Reading a clone leaves the shared buffer intact for whoever consumes the
                    // response.
                    this.logger.log(buffer.clone().readString(charset));
                }

                this.logger.log("<-- END HTTP (" + buffer.size() + "-byte body)");
            }
        }

        this.logger.log("==========================================================================================");
        return response;
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect control characters.
     */
    static boolean isPlaintext(okio.Buffer buffer) {
        try {
            okio.Buffer prefix = new okio.Buffer();
            // Samples at most 64 bytes and 16 code points; a 10-byte body is copied whole and the
            // loop stops once the prefix is exhausted.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Tab, newline and other whitespace are allowed; any other control character marks
                // the body as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception while decoding the sample counts the body as binary.
            return false;
        }
    }

    private boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // "identity" means unencoded; any other value, such as gzip, suppresses body logging.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    public interface Logger {
        Logger DEFAULT = com.orhanobut.logger.Logger::d;

        /**
         * Both constants are initialized together on first use of either, so this Koin lookup runs
         * even when only DEFAULT is used; Koin must be started before the first LoggingInterceptor
         * is built.
         */
        Logger ANALYTICS = org.koin.java.KoinJavaComponent.get(CrashlyticsLogStrategy.class)::log;

        void log(String message);
    }
}
