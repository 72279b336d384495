/*
 * Server stand-in for the app's backend, which can't be had:
 * the plumbing every area shares. JSON building and reading, 24-hex ids, HS256 tokens, the
 * request a handler sees (Call), its reply, paging and multipart bodies.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.HttpUrl
import okhttp3.mockwebserver.RecordedRequest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

/** Any Kotlin value to JSON; null map values and null pairs are left out. */
internal fun j(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject().also { o -> v.forEach { (k, x) -> if (x != null) o.add(k.toString(), j(x)) } }
    is Iterable<*> -> JsonArray().also { a -> v.forEach { a.add(j(it)) } }
    is Array<*> -> j(v.toList())
    else -> gson.toJsonTree(v)
}

internal fun obj(vararg p: Pair<String, Any?>): JsonObject =
    JsonObject().also { o -> p.forEach { (k, v) -> if (v != null) o.add(k, j(v)) } }

internal fun JsonObject.s(k: String): String? = get(k)?.takeIf { it.isJsonPrimitive }?.asString
internal fun JsonObject.i(k: String): Int? = s(k)?.toDoubleOrNull()?.toInt()
internal fun JsonObject.d(k: String): Double? = s(k)?.toDoubleOrNull()
internal fun JsonObject.b(k: String): Boolean? = get(k)?.takeIf { it.isJsonPrimitive }?.let {
    if (it.asJsonPrimitive.isBoolean) it.asBoolean else it.asString == "true" || it.asString == "1"
}
internal fun JsonObject.o(k: String): JsonObject? = get(k)?.takeIf { it.isJsonObject }?.asJsonObject

/** A string array (or a single string) as a list of strings. */
internal fun JsonObject.strs(k: String): List<String> = when (val e = get(k)) {
    null, is JsonNull -> emptyList()
    is JsonArray -> e.mapNotNull { x -> if (x.isJsonPrimitive) x.asString else x.takeIf { it.isJsonObject }?.asJsonObject?.s("_id") }
    else -> if (e.isJsonPrimitive) listOf(e.asString) else emptyList()
}
internal fun JsonObject.objs(k: String): List<JsonObject> =
    (get(k) as? JsonArray)?.filter { it.isJsonObject }?.map { it.asJsonObject } ?: emptyList()

private val idSeq = AtomicLong(SecureRandom().nextLong() and 0x0000_7fff_ffff_ffffL)

/** Mongo-like 24-hex id: seconds, then a counter, so ids sort in creation order. */
internal fun newId(): String = "%08x%016x".format(System.currentTimeMillis() / 1000, idSeq.incrementAndGet())

internal fun now() = System.currentTimeMillis()

/** HS256 tokens whose payload carries the user id as _id. */
internal class Jwt(secret: ByteArray) {
    private val key = SecretKeySpec(secret, "HmacSHA256")
    private val enc = Base64.getUrlEncoder().withoutPadding()

    private fun sign(s: String) = enc.encodeToString(Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal(s.toByteArray()))

    fun issue(userId: String): String {
        val head = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = enc.encodeToString(obj("_id" to userId, "iat" to now() / 1000, "jti" to newId()).toString().toByteArray())
        return "$head.$body.${sign("$head.$body")}"
    }

    /** The _id of a well-signed token, else null. */
    fun userOf(token: String): String? {
        val parts = token.split('.')
        if (parts.size != 3 || sign("${parts[0]}.${parts[1]}") != parts[2]) return null
        return try {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject.s("_id")
        } catch (e: Exception) { null }
    }
}

/** A failure reply: the client reads {"error": text} and the status class. */
internal class Fail(val status: Int, val text: String) : RuntimeException(text)

internal fun fail(status: Int, text: String): Nothing = throw Fail(status, text)

internal class Reply(
    val status: Int = 200,
    val json: JsonElement? = null,
    val bytes: ByteArray? = null,
    val type: String = "application/json; charset=utf-8"
)

internal class Part(val name: String?, val fileName: String?, val type: String?, val data: ByteArray)

/** One request as a handler sees it. */
internal class Call(val srv: StubServer, val method: String, val seg: List<String>, val url: HttpUrl, val req: RecordedRequest, val body: ByteArray) {
    val params = HashMap<String, String>()
    var me: User? = null
    var token: String? = null
    val st get() = srv.st
    val uid: String get() = me!!.id
    val user: User get() = me!!

    fun p(n: String) = params.getValue(n)
    fun q(n: String): String? = url.queryParameter(n)
    fun qs(n: String): List<String> = url.queryParameterValues(n).filterNotNull()
    fun qi(n: String): Int? = q(n)?.toDoubleOrNull()?.toInt()
    fun header(n: String): String? = req.getHeader(n)

    val jsonEl: JsonElement? by lazy {
        if (body.isEmpty()) null else try { JsonParser.parseString(String(body, Charsets.UTF_8)) } catch (e: Exception) { null }
    }
    val json: JsonObject by lazy { jsonEl?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject() }

    val parts: List<Part> by lazy { multipart(header("Content-Type"), body) }

    fun ok(result: Any?, next: Any? = null) =
        Reply(200, JsonObject().apply { add("result", j(result)); if (next != null) add("next", j(next)) })

    /** Skip paging: next is {skip, limit} while items remain, else absent (null). */
    fun <T> skipPage(items: List<T>, shape: (T) -> Any?): Reply {
        val skip = (qi("skip") ?: 0).coerceAtLeast(0)
        val limit = (qi("limit") ?: 20).coerceAtLeast(1)
        val page = items.drop(skip).take(limit)
        val next = if (skip + limit < items.size) obj("skip" to skip + limit, "limit" to limit) else null
        return ok(page.map(shape), next)
    }

    /**
     * Offset paging over items keyed by 24-hex ids (which sort by creation): sort=1 is oldest
     * first, else newest first; the cursor is the last id sent.
     */
    fun <T> offsetPage(items: List<T>, id: (T) -> String, shape: (T) -> Any?): Reply {
        val limit = (qi("limit") ?: 20).coerceAtLeast(1)
        val asc = qi("sort") == 1
        val off = q("offset")?.takeIf { it.isNotEmpty() }
        val sorted = if (asc) items.sortedBy(id) else items.sortedByDescending(id)
        val rest = if (off == null) sorted else sorted.filter { if (asc) id(it) > off else id(it) < off }
        val page = rest.take(limit)
        val next = if (rest.size > limit) obj("offset" to id(page.last()), "limit" to limit) else null
        return ok(page.map(shape), next)
    }

    /** Sort by the "sort" query parameter: 1 ascending, else descending (newest first). */
    fun <T> sorted(items: Collection<T>, key: (T) -> String): List<T> =
        if (qi("sort") == 1) items.sortedBy(key) else items.sortedByDescending(key)
}

/** multipart/form-data parts, read byte for byte (ISO-8859-1 keeps bytes as chars). */
internal fun multipart(contentType: String?, body: ByteArray): List<Part> {
    val boundary = contentType?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("boundary=") }
        ?.removePrefix("boundary=")?.trim('"') ?: return emptyList()
    val text = String(body, Charsets.ISO_8859_1)
    return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { chunk ->
        val c = chunk.removePrefix("\r\n")
        val split = c.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
        val heads = c.substring(0, split).split("\r\n")
        val data = c.substring(split + 4).removeSuffix("\r\n")
        val disp = heads.firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
        fun attr(a: String) = Regex("""$a="([^"]*)"""").find(disp)?.groupValues?.get(1)
        val type = heads.firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
        Part(attr("name"), attr("filename"), type, data.toByteArray(Charsets.ISO_8859_1))
    }
}

/** Great-circle distance in metres. */
internal fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val r = Math.toRadians(lat2 - lat1); val g = Math.toRadians(lng2 - lng1)
    val a = Math.sin(r / 2).let { it * it } +
        Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(g / 2).let { it * it }
    return 6_371_000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
}

/** [lat, lng] of a stored geoPoint, if it has one. */
internal fun point(e: JsonElement?): Pair<Double, Double>? =
    (e as? JsonArray)?.takeIf { it.size() >= 2 }?.let { Pair(it[0].asDouble, it[1].asDouble) }
