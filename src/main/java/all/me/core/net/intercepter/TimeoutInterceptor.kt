/*
 * Lets a single call choose its own connect, read and write timeouts, in milliseconds, through
 * three request headers. A header that is missing or empty falls back to the chain's current
 * value. The chosen values are applied with withConnectTimeout, withReadTimeout and
 * withWriteTimeout, so they hold only for the rest of this chain, not for the client.
 */
package all.me.core.net.intercepter

import android.text.TextUtils
import com.orhanobut.logger.Logger
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class TimeoutInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Timeouts given in request headers override the chain's defaults;
        // the headers are removed before the request is sent.
        val request = chain.request()
        var connectTimeout = chain.connectTimeoutMillis()
        var readTimeout = chain.readTimeoutMillis()
        var writeTimeout = chain.writeTimeoutMillis()
        val connectNewTimeout = request.header(CONNECT_TIMEOUT)
        val readNewTimeout = request.header(READ_TIMEOUT)
        val writeNewTimeout = request.header(WRITE_TIMEOUT)
        if (!TextUtils.isEmpty(connectNewTimeout)) {
            // Integer.valueOf throws NumberFormatException on a non-numeric header, so "5000"
            // works but "5s" fails the call.
            connectTimeout = Integer.valueOf(connectNewTimeout!!)
            Logger.d("TimeoutInterceptor.connectTimeout=$connectTimeout")
        }
        if (!TextUtils.isEmpty(readNewTimeout)) {
            readTimeout = Integer.valueOf(readNewTimeout!!)
            Logger.d("TimeoutInterceptor.readTimeout=$readTimeout")
        }
        if (!TextUtils.isEmpty(writeNewTimeout)) {
            writeTimeout = Integer.valueOf(writeNewTimeout!!)
            Logger.d("TimeoutInterceptor.writeTimeout=$writeTimeout")
        }
        val newRequest = request.newBuilder()
        newRequest.removeHeader(CONNECT_TIMEOUT)
        newRequest.removeHeader(READ_TIMEOUT)
        newRequest.removeHeader(WRITE_TIMEOUT)

        return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .proceed(newRequest.build())
    }

    /**
     * Header names that callers set on a request, e.g. header(CONNECT_TIMEOUT, "10000") for a 10
     * second connect timeout.
     */
    companion object {
        const val CONNECT_TIMEOUT = "CONNECT_TIMEOUT"
        const val READ_TIMEOUT = "READ_TIMEOUT"
        const val WRITE_TIMEOUT = "WRITE_TIMEOUT"
    }

}
