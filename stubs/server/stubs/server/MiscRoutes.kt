/*
 * Server stand-in for the app's backend, which can't be had: uploads and conversions of
 * images, videos and files (ImageApi, VideoApi, FilesApi; served back under static/), the
 * notifications list (NotificationApi), geo places (PlacesApi), phone contacts (ContactsApi)
 * and complaints (ComplaintApi).
 */
package stubs.server

import com.google.gson.JsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import javax.imageio.ImageIO

private fun Call.upload(kind: String, max: Int): Media {
    val part = parts.firstOrNull { it.name == "file" } ?: parts.firstOrNull { it.fileName != null } ?: fail(400, "Bad request")
    val name = parts.firstOrNull { it.name == "name" }?.let { String(it.data) } ?: part.fileName ?: "file"
    val mime = part.type ?: "application/octet-stream"
    if (kind != "file" && !mime.startsWith("$kind/")) fail(400, "Invalid mimetype")
    if (part.data.size > max) fail(400, "Too large")
    var w = 0; var h = 0
    if (kind == "image") try {
        ImageIO.read(ByteArrayInputStream(part.data))?.let { w = it.width; h = it.height }
    } catch (e: Exception) { }
    if (kind == "video") mp4Size(part.data).let { w = it.first; h = it.second }
    return Media(newId(), part.data, mime, name, w, h)
}

/** The duration in seconds that an MP4's mvhd box gives, or 0. */
private fun mp4Seconds(b: ByteArray): Double {
    val at = String(b, Charsets.ISO_8859_1).indexOf("mvhd").takeIf { it > 0 } ?: return 0.0
    val buf = ByteBuffer.wrap(b)
    return try {
        if (b[at + 4].toInt() == 1) buf.getLong(at + 28).toDouble() / buf.getInt(at + 24)
        else (buf.getInt(at + 20).toLong() and 0xffffffffL).toDouble() / buf.getInt(at + 16)
    } catch (e: Exception) { 0.0 }
}

/** The picture size that an MP4's track headers (tkhd) give, or 0 x 0. */
private fun mp4Size(b: ByteArray): Pair<Int, Int> {
    val s = String(b, Charsets.ISO_8859_1)
    var at = s.indexOf("tkhd")
    while (at > 0) {
        val o = at + if (b.getOrNull(at + 4)?.toInt() == 1) 92 else 80
        if (o + 8 > b.size) break
        val buf = ByteBuffer.wrap(b, o, 8)
        val w = buf.int ushr 16; val h = buf.int ushr 16
        if (w > 0 && h > 0) return w to h
        at = s.indexOf("tkhd", at + 4)
    }
    return 0 to 0
}

private val gazetteer = listOf(
    Triple("London", "United Kingdom", 51.5074 to -0.1278), Triple("Paris", "France", 48.8566 to 2.3522),
    Triple("Berlin", "Germany", 52.52 to 13.405), Triple("Madrid", "Spain", 40.4168 to -3.7038),
    Triple("Rome", "Italy", 41.9028 to 12.4964), Triple("Moscow", "Russia", 55.7558 to 37.6173),
    Triple("Kyiv", "Ukraine", 50.4501 to 30.5234), Triple("New York", "United States", 40.7128 to -74.006),
    Triple("New Delhi", "India", 28.6139 to 77.209), Triple("Hanoi", "Vietnam", 21.0278 to 105.8342))

internal fun StubServer.mediaRoutes() {
    route("POST", "image/upload") {
        val m = upload("image", 20 shl 20); st.media[m.id] = m
        ok(listOf(obj("_id" to m.id)))
    }
    route("POST", "image/convert/{type}/{mid}") {
        val set = st.imageSet(srv.base, p("mid")) ?: fail(404, "Images not found")
        if (p("type") == "avatar") sio.emit(uid, "avatar-uploaded", null)
        ok(set)
    }
    route("POST", "video/upload") {
        val m = upload("video", 50 shl 20); st.media[m.id] = m
        ok(listOf(obj("_id" to m.id)))
    }
    route("POST", "video/convert/{mid}") {
        val m = st.media[p("mid")]?.takeIf { it.mime.startsWith("video/") } ?: fail(404, "Not Found")
        val url = "${srv.base}static/${m.id}/mp4"
        // the cover: a plain still of the video's size (the stand-in decodes no frame)
        val still = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(maxOf(m.w, 1), maxOf(m.h, 1), BufferedImage.TYPE_INT_RGB), "png", it) }
        val cover = Media(newId(), still.toByteArray(), "image/png", m.name + ".png", m.w, m.h).also { st.media[it.id] = it }
        ok(obj("_id" to m.id, "duration" to mp4Seconds(m.bytes), "covers" to listOf(st.cover(srv.base, cover.id)),
            "mp4" to obj("uri" to url, "width" to m.w, "height" to m.h)))
    }
    route("POST", "file/upload") {
        val m = upload("file", 50 shl 20); st.files[m.id] = m
        ok(obj("_id" to m.id, "name" to m.name, "originalName" to m.name, "url" to "${srv.base}static/${m.id}/file", "mimetype" to m.mime))
    }
}

internal fun StubServer.miscRoutes() {
    // stub-only, never called by the app: the last code sent to an address, for manual runs
    route("GET", "__stub/code", true) { ok(srv.lastCode(q("to") ?: "")) }

    // notifications: result = the page of the block asked for, fixed = the first fixedCount fixed ones
    route("GET", "notification") {
        val mine = st.notes.values.filter { it.to == uid }.sortedByDescending { it.id }
        val types = qs("types[]").mapNotNull { it.toIntOrNull() }
        val block = q("blockType")
        val list = mine.filter { (block == null || it.blockType == block) && (types.isEmpty() || it.type in types) }
        val reply = skipPage(list) { st.noteJson(srv.base, it) }
        qi("fixedCount")?.let { n -> (reply.json as JsonObject).add("fixed", j(mine.filter { it.blockType == "fixed" }.take(n).map { st.noteJson(srv.base, it) })) }
        reply
    }
    route("POST", "notification") {
        val block = json.s("blockType")
        st.notes.values.filter { it.to == uid && (block == null || it.blockType == block) }.forEach { it.read = true }
        ok(true)
    }
    route("GET", "notification/{nid}") {
        val n = st.notes[p("nid")]?.takeIf { it.to == uid } ?: fail(404, "Not Found")
        ok(st.noteJson(srv.base, n))
    }
    route("DELETE", "notification/{nid}") {
        st.notes[p("nid")]?.takeIf { it.to == uid } ?: fail(404, "Not Found")
        st.notes.remove(p("nid")); ok(true)
    }

    // geo: a small gazetteer plus the places the app was given
    fun place(name: String, country: String, lat: Double, lng: Double): JsonObject {
        val id = "place_" + name.lowercase().replace(' ', '_')
        return st.places.getOrPut(id) {
            obj("place_id" to id, "_id" to id, "lang" to "en", "name" to name, "formatted_address" to "$name, $country",
                "geometry" to obj("location" to obj("lat" to lat, "lng" to lng),
                    "viewport" to obj("southwest" to obj("lat" to lat - 0.2, "lng" to lng - 0.3), "northeast" to obj("lat" to lat + 0.2, "lng" to lng + 0.3))),
                "geoAddress" to obj("locality" to name, "country" to country, "code" to country.take(2).uppercase()))
        }
    }
    gazetteer.forEach { (n, c, ll) -> place(n, c, ll.first, ll.second) }
    fun JsonObject.ll() = o("geometry")!!.o("location")!!.let { it.d("lat")!! to it.d("lng")!! }
    route("POST", "geo/place") { ok(st.places[json.s("placeid")] ?: fail(404, "Not Found")) }
    route("POST", "geo/nearby") {
        val lat = json.d("lat") ?: fail(400, "Invalid geo"); val lng = json.d("lng") ?: fail(400, "Invalid geo")
        ok(st.places.values.sortedBy { val (a, b) = it.ll(); distance(lat, lng, a, b) }.take(20))
    }
    route("POST", "geo/autocomplete") {
        val query = json.s("query")?.trim()?.lowercase() ?: ""
        val lat = json.d("lat"); val lng = json.d("lng")
        val hits = st.places.values.filter { it.s("formatted_address")!!.lowercase().contains(query) }
        ok(if (lat != null && lng != null) hits.sortedBy { val (a, b) = it.ll(); distance(lat, lng, a, b) } else hits)
    }

    // phone contacts: matched to users by e-mail or phone
    fun matched(u: String) = st.contacts[u].orEmpty().filter { it.s("contactId") != null }
    route("POST", "mobile/contacts") {
        val list = st.contacts.getOrPut(uid) { ArrayList() }
        if (json.b("isFirst") == true) list.clear()
        for (f in json.objs("friends")) {
            val hit = f.strs("emails").firstNotNullOfOrNull { st.userByEmail(it) }
                ?: f.strs("phones").firstNotNullOfOrNull { p -> st.userByPhone(p).takeIf { Store.digits(p).length > 4 } }
            list += obj("_id" to newId(), "contactName" to f.s("name"), "refererId" to uid, "email" to f.strs("emails").firstOrNull(),
                "phone" to f.strs("phones").firstOrNull()?.removePrefix("+"), "contactId" to hit?.takeIf { it.id != uid }?.id)
        }
        val reqId = newId()
        sio.emit(uid, "mobile-contacts-processing", obj("result" to true, "reqId" to reqId))
        Reply(json = obj("result" to true, "reqId" to reqId))
    }
    route("GET", "mobile/contacts/count") { ok(matched(uid).size) }
    route("GET", "mobile/contacts") {
        skipPage(matched(uid).filter { st.users[it.s("contactId")]?.deleted == null }) { c ->
            val u = st.users[c.s("contactId")]!!
            obj("_id" to c.s("_id"), "contactName" to c.s("contactName"), "refererId" to uid, "email" to c.s("email"), "phone" to c.s("phone"),
                "contact" to obj("_id" to u.id, "name" to u.name, "fullName" to u.fullName, "privacy" to u.privacy,
                    "avatar" to st.avatar(srv.base, u.avatar), "subStatus" to st.subStatus(uid, u.id), "deleted" to false))
        }
    }
    route("POST", "mobile/contacts/subscribe") {
        matched(uid).mapNotNull { st.users[it.s("contactId")] }.filter { !st.follows(uid, it.id) && !st.requested(uid, it.id) && !st.blocks(it.id, uid) }
            .forEach { srv.follow(user, it) }
        ok(true)
    }

    route("POST", "admin/complaints/{coll}/{tid}") {
        val id = p("tid")
        val exists = when (p("coll")) {
            "users" -> id in st.users; "magazines" -> id in st.magazines; "posts" -> id in st.posts
            "comments" -> id in st.comments; "conversations" -> id in st.chats; "messages" -> id in st.messages
            "products" -> id in st.products; else -> id in st.users || id in st.posts || id in st.magazines
        }
        if (!exists) fail(404, "Target not found")
        st.complaints += obj("_id" to newId(), "author" to uid, "collection" to p("coll"), "target" to id, "type" to qi("type"), "date_created" to now())
        ok(true)
    }
}
