/*
 * Adds the request's limit, skip and offset query values to JSON-object response bodies as a
 * "current" object. Responses without a body or a limit parameter pass through. Bodies that don't
 * parse as a JSON object are returned with their text unchanged.
 */
package all.me.core.net.intercepter

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

class PaginationInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val responseBody = response.body() ?: return response
        val httpUrl = request.url()
        val limit = httpUrl.queryParameterValues("limit").firstOrNull() ?: return response
        // Values stay strings, so ?limit=20&skip=40 yields {"limit":"20","skip":"40"}, and offset
        // is left out.
        val current = JSONObject().apply {
            put("limit", limit)
            httpUrl.queryParameterValues("skip").firstOrNull()?.let { put("skip", it) }
            httpUrl.queryParameterValues("offset").firstOrNull()?.let { put("offset", it) }
        }

        // Reading consumes the body stream, so every path below that returns a response rebuilds it
        // with a fresh body.
        val body = try {
            responseBody.string()
        } catch (e: Exception) {
            e.printStackTrace()
            responseBody.close()
            throw e
        }

        try {
            // A JSON array or non-JSON body throws here and falls through to the unchanged-text
            // response below.
            val jsonObject = JSONObject(body)
            jsonObject.put("current", current)
            return response.newBuilder()
                    .body(ResponseBody.create(responseBody.contentType(), jsonObject.toString()))
                    .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return response.newBuilder()
                .body(ResponseBody.create(responseBody.contentType(), body))
                .build()
    }
}
