package all.me.core.net.intercepter;

import all.me.core.analytics.crashlytics.CrashlyticsLogStrategy;

import com.orhanobut.logger.Logger;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.ac;
import okhttp3.i;
import okhttp3.internal.b.e;
import okhttp3.s;
import okhttp3.u;
import okhttp3.v;
import okhttp3.z;

/**
 * Logs each call according to the current level. With hideAuthorization set, Authorization header
 * values are never logged, and output goes to ANALYTICS instead of DEFAULT.
 */
public class LoggingInterceptor implements u {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    private volatile Level level = Level.NONE;
    private final boolean hideAuthorization;
    private final Logger logger;

    public LoggingInterceptor(boolean hideAuthorization) {
        this.hideAuthorization = hideAuthorization;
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
    public ab a(u.a_2 chain) throws IOException {
        // The volatile field is read once so that one call logs at a single level, even if
        // setLevel runs meanwhile.
        Level level = this.level;

        z request = chain.a();
        if (level == Level.NONE) {
            // At NONE nothing is logged, not even the separator line.
            return chain.a(request);
        }

        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        aa requestBody = request.d();
        boolean hasRequestBody = requestBody != null;

        i connection = chain.b();
        String requestStartMessage = "--> "
                + request.b() + ' ' + request.a()
                + (connection != null ? " " + connection.a() : "");

        // The body size appears here only when headers are off. With headers on, it is logged as
        // Content-Length instead.
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestBody.b() + "-byte body)";
        }

        this.logger.log(requestStartMessage);

        if (logHeaders) {
            if (hasRequestBody) {
                // Log the body's content type and length explicitly.
                if (requestBody.a() != null) {
                    this.logger.log("Content-Type: " + requestBody.a());
                }
                if (requestBody.b() != -1) {
                    this.logger.log("Content-Length: " + requestBody.b());
                }
            }

            s headers = request.c();
            for (int i = 0, count = headers.a(); i < count; i++) {
                String name = headers.a(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    if (!("Authorization".equalsIgnoreCase(name) && hideAuthorization)) {
                        this.logger.log(name + ": " + headers.b(i));
                    }
                }
            }

            if (!logBody || !hasRequestBody) {
                this.logger.log("--> END " + request.b());
            } else if (isEncoded(request.c())) {
                this.logger.log("--> END " + request.b() + " (encoded body omitted)");
            } else if (!request.a().toString().contains("upload")) {
                okio.c_2 buffer = new okio.c_2();
                requestBody.a(buffer);

                Charset charset = UTF_8;
                v contentType = requestBody.a();
                if (contentType != null) {
                    charset = contentType.a(UTF_8);
                }

                this.logger.log("");
                if (isPlaintext(buffer)) {
                    this.logger.log(buffer.a(charset));
                    this.logger.log("--> END " + request.b()
                            + " (" + requestBody.b() + "-byte body)");
                } else {
                    this.logger.log("--> END " + request.b() + " (binary "
                            + requestBody.b() + "-byte body omitted)");
                }
            }
        }

        long startNs = System.nanoTime();
        ab response;
        try {
            response = chain.a(request);
        } catch (Exception e) {
            // The start message is repeated so the failure can be matched to its request. The
            // exception is rethrown, so the call still fails for the caller.
            this.logger.log("<-- HTTP FAILED: " + e + ", " + requestStartMessage);
            Logger.e(e, "HTTP FAILED");
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ac responseBody = response.g();
        long contentLength = responseBody.b();
        // A length of -1 is treated as unknown, e.g. "unknown-length body" instead of "-1-byte
        // body".
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        this.logger.log("<-- " + response.b()
                + (response.d().isEmpty() ? "" : ' ' + response.d()) + ' ' + response.a().a() + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "") + ')');

        if (logHeaders) {
            s headers = response.f();
            for (int i = 0, count = headers.a(); i < count; i++) {
                this.logger.log(headers.a(i) + ": " + headers.b(i));
            }

            if (!logBody || !e.b(response)) {
                this.logger.log("<-- END HTTP");
            } else if (isEncoded(response.f())) {
                this.logger.log("<-- END HTTP (encoded body omitted)");
            } else {
                okio.e source = responseBody.c();
                source.b(Long.MAX_VALUE); // Buffer the source so we can read it later.
                okio.c_2 buffer = source.c();

                Charset charset = UTF_8;
                v contentType = responseBody.a();
                if (contentType != null) {
                    charset = contentType.a(UTF_8);
                }

                // This returns before the separator line is logged.
                if (!isPlaintext(buffer)) {
                    this.logger.log("");
                    this.logger.log("<-- END HTTP (binary " + buffer.b() + "-byte body omitted)");
                    return response;
                }

                // A zero length skips printing the text, but the END line still reports the
                // buffered byte count.
                if (contentLength != 0) {
                    this.logger.log("");
                    this.logger.log(buffer.x().a(charset));
                }

                this.logger.log("<-- END HTTP (" + buffer.b() + "-byte body)");
            }
        }

        this.logger.log("==========================================================================================");
        return response;
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect control characters.
     */
    static boolean isPlaintext(okio.c_2 buffer) {
        try {
            okio.c_2 prefix = new okio.c_2();
            // At most 64 bytes are sampled and at most 16 code points are checked. A 10-byte
            // buffer is sampled whole.
            long byteCount = buffer.b() < 64 ? buffer.b() : 64;
            buffer.a(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.h()) {
                    break;
                }
                int codePoint = prefix.u();
                // Tabs, newlines and carriage returns are whitespace, so they do not mark a body
                // as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure while reading the sample counts as not plain text.
            return false;
        }
    }

    private boolean isEncoded(s headers) {
        String contentEncoding = headers.a("Content-Encoding");
        // An absent header, or "identity" in any case, means the body is logged as is.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    public interface Logger {
        Logger DEFAULT = f::a;

        /**
         * The receiver is looked up once, when this constant is initialized, not on each log call.
         */
        Logger ANALYTICS = org.koin.java.a_2.b(CrashlyticsLogStrategy.class)::log;

        void log(String message);
    }
}
