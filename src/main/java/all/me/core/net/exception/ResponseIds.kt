package all.me.core.net.exception

import android.util.Base64
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Response

/**
 * The user id ("_id") in the claims of the JWT that a response carries as its "result"; null when
 * there is none.
 */
fun Response<*>.extractId(): String? {
    val result = Gson().toJsonTree(body() ?: return null).takeIf { it.isJsonObject }?.asJsonObject?.get("result")
    val token = result?.takeIf { it.isJsonPrimitive }?.asString ?: return null
    val parts = token.split(".")
    if (parts.size < 2) return null
    val claims = String(Base64.decode(parts[1], Base64.URL_SAFE), Charsets.UTF_8)
    return JSONObject(claims).optString("_id").takeIf { it.isNotEmpty() }
}
