/*
 * Server stand-in for the app's backend, which can't be had. OkHttp's MockWebServer on
 * 127.0.0.1 with a Dispatcher that keeps its state in memory (Store) and computes every reply
 * from what was sent and stored; REST, static media, the chat WebSocket and the socket.io
 * channel share one port. Routes follow the app's Retrofit interfaces (all/me/app/net/...).
 * No SMS or mail can be sent: sign-in and confirmation codes are
 * logged and kept for lastCode(login).
 */
package stubs.server

import com.google.gson.JsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class StubServer(private val port: Int = 0) {
    private val mws = MockWebServer()
    internal val st = Store()
    internal val jwt = Jwt(ByteArray(32).also { SecureRandom().nextBytes(it) })
    internal val random = SecureRandom()
    internal val chat = ChatHub(this)
    internal val sio = SocketIo(this)
    internal var base = "http://127.0.0.1/"
        private set

    /** http://127.0.0.1:PORT without the slash, the form the DEV_SERVER_LOCAL_ADDRESS pref takes. */
    val baseUrl: String get() = base.removeSuffix("/")

    /** The remote config the app fetches as config.json; tests may change it. */
    val config: JsonObject = obj(
        "current_app_version_code" to 0, "new_app_version_dialog_cancelable" to true, "keyboard_use_fullscreen_height" to false,
        "ac_daily_budget_multiplier" to 1.0, "whiteListPath" to "url_whitelist.json",
        "transactionConfirmCodeLength" to 4, "loginCodeLength" to 5)

    private class Route(val method: String, val pattern: List<String>, val public: Boolean, val handler: Call.() -> Reply) {
        val literals = pattern.count { !it.startsWith("{") }
    }
    private val routes = ArrayList<Route>()

    internal fun route(method: String, pattern: String, public: Boolean = false, handler: Call.() -> Reply) {
        routes += Route(method, pattern.split('/').filter { it.isNotEmpty() }, public, handler)
    }

    init {
        authRoutes(); userRoutes(); postRoutes(); mediaRoutes(); chatRoutes(); magazineRoutes()
        shopRoutes(); moneyRoutes(); miscRoutes()
        st.onNote = { sio.emit(it.to, "notification", it.id) }
        st.online = { chat.isOnline(it) || sio.isOnline(it) }
    }

    /** Starts on 127.0.0.1 and returns the base URL, http://127.0.0.1:PORT/ */
    fun start(): String {
        mws.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        mws.start(InetAddress.getByName("127.0.0.1"), port)
        base = "http://127.0.0.1:${mws.port}/"
        log("listening on $base")
        return base
    }

    fun shutdown() = mws.shutdown()

    /** The last code sent to a phone, an e-mail or (for payment codes) a user id. */
    fun lastCode(login: String): String? = synchronized(st) {
        st.lastCodes[login.trim().lowercase()] ?: st.lastCodes["tel:" + Store.digits(login)].takeIf { Store.digits(login).isNotEmpty() }
    }

    /** The id of the user with this e-mail, phone or @name. */
    fun userId(login: String): String? = synchronized(st) {
        (st.userByEmail(login) ?: st.userByPhone(login).takeIf { Store.digits(login).length > 4 }
            ?: st.users.values.firstOrNull { it.name.equals(login.removePrefix("@"), true) })?.id
    }

    /** A user as they see themselves, or null. */
    fun user(id: String): JsonObject? = synchronized(st) { st.users[id]?.let { st.userJson(base, it, id) } }

    /** Posts a user or magazine has stored (deleted ones left out), newest first. */
    fun posts(ownerId: String): List<JsonObject> = synchronized(st) {
        st.visiblePosts(ownerId).sortedByDescending { it.id }.map { st.postJson(base, it, null) }
    }

    fun comments(postId: String): List<JsonObject> = synchronized(st) {
        st.posts[postId]?.comments.orEmpty().filter { !it.deleted }.map { st.commentJson(base, it, null) }
    }

    /** Conversations a user is in, as that user sees them. */
    fun conversations(userId: String): List<JsonObject> = synchronized(st) {
        st.chats.values.filter { userId in it.users }.map { st.chatJson(base, it, userId) }
    }

    fun messages(conversationId: String): List<JsonObject> = synchronized(st) {
        st.chats[conversationId]?.messages.orEmpty().filter { !it.deletedAll }.map { st.msgJson(base, it, null) }
    }

    fun notifications(userId: String): List<JsonObject> = synchronized(st) {
        st.notes.values.filter { it.to == userId }.map { st.noteJson(base, it) }
    }

    fun complaints(): List<JsonObject> = synchronized(st) { st.complaints.toList() }

    /** Registers a user as e-mail sign-up would (for a second party in a test); returns the id. */
    fun createUser(fullName: String, email: String? = null, phone: String? = null): String = synchronized(st) {
        newUser(fullName, email = email, phone = phone).id
    }

    /** A fresh token for a user, to call the stand-in as that user. */
    fun tokenFor(userId: String): String = synchronized(st) { issue(userId) }

    /** Lets a token run out as time would: calls with it get 401, jwt/user/exchange/ still takes it. */
    fun expire(token: String) = synchronized(st) { st.expired += token; Unit }

    /** Tokens a user can spend (the stand-in for a blockchain deposit). */
    fun credit(userId: String, amount: Double) = synchronized(st) {
        st.users[userId]?.let { it.balance += amount; st.txns += Txn(newId(), it.id, 4, amount).apply { title = "deposit" } }
        Unit
    }

    /** Confirms a user as an ad receiver (promo status 2; the app has no screen to apply): ads served to them earn ad income. */
    fun adReceiver(userId: String) = synchronized(st) { st.users[userId]?.promoStatus = 2; Unit }

    // ---- internals shared by the areas ----

    internal fun log(s: String) = println("[stub-server] $s")

    internal fun issue(userId: String): String = jwt.issue(userId).also { st.tokens[it] = userId }

    internal fun newUser(fullName: String, email: String? = null, phone: String? = null, country: String? = null, lang: String? = null): User {
        val u = User(newId())
        u.fullName = fullName.trim(); u.email = email?.trim()?.lowercase(); u.phone = phone; u.country = country
        if (email != null) u.emailConfirmed = now()
        if (phone != null) u.phoneConfirmed = now()
        lang?.let { u.lang = it }
        val stem = u.fullName.lowercase().filter { it in 'a'..'z' || it in '0'..'9' }.ifEmpty { "user" }.take(20)
        var name = stem; var n = 1
        while (st.byName(name) != null) name = stem + (++n)
        u.name = name
        st.users[u.id] = u
        log("new user ${u.id} @${u.name} ${email ?: phone ?: ""}")
        return u
    }

    /** Makes and keeps a code for an address (the SMS or mail); it is logged, not sent. */
    internal fun sendCode(purpose: String, address: String, data: JsonObject = JsonObject(), length: Int = config.i("loginCodeLength") ?: 5): String {
        val code = (1..length).map { random.nextInt(10) }.joinToString("")
        st.pending["$purpose|$address"] = Pending(code, data)
        st.lastCodes[address] = code
        log("code for $address ($purpose): $code")
        return code
    }

    /** Checks and uses up a code; a wrong or expired one is "Wrong code". */
    internal fun takeCode(purpose: String, address: String, code: String?): Pending {
        val p = st.pending["$purpose|$address"]
        if (p == null || p.code != code?.trim() || p.expires < now()) fail(400, "Wrong code")
        st.pending.remove("$purpose|$address")
        return p
    }

    private fun handle(r: RecordedRequest): MockResponse {
        val url = r.requestUrl ?: return MockResponse().setResponseCode(400)
        var seg = url.pathSegments().filter { it.isNotEmpty() }
        if (seg.firstOrNull() == "api") seg = seg.drop(1)
        if (seg.firstOrNull() == "v2") seg = seg.drop(1)
        val upgrade = r.getHeader("Upgrade")?.equals("websocket", true) == true
        if (upgrade) {
            return if (seg.contains("socket.io")) MockResponse().withWebSocketUpgrade(sio.listener(url.queryParameter("authenticate"), url.queryParameter("EIO")))
            else MockResponse().withWebSocketUpgrade(chat.listener())
        }
        val body = r.body.readByteArray()
        val call = Call(this, r.method ?: "GET", seg, url, r, body)
        val reply = try {
            synchronized(st) { dispatch(call) }
        } catch (f: Fail) {
            Reply(f.status, obj("error" to f.text))
        } catch (e: Exception) {
            log("error on ${r.method} ${r.path}: $e"); e.printStackTrace()
            Reply(500, obj("error" to "Oops"))
        }
        log("${r.method} ${r.path} -> ${reply.status}")
        // each answer closes its connection: the app builds an OkHttp client per service, so kept-alive connections (a thread on
        // each side) would pile up through the run
        val resp = MockResponse().setResponseCode(reply.status).setHeader("Content-Type", reply.type).setHeader("Date", httpDate())
            .setHeader("Connection", "close")
        return if (reply.bytes != null) resp.setBody(Buffer().write(reply.bytes)) else resp.setBody(reply.json?.toString() ?: "")
    }

    private fun dispatch(c: Call): Reply {
        val seg = c.seg
        val last = seg.lastOrNull() ?: ""
        if (c.method == "GET" && last.endsWith(".json")) {
            return if (last == "config.json") Reply(json = config) else Reply(json = obj("urls" to whiteList()))
        }
        if (c.method == "GET" && seg.size >= 3 && seg[0] == "timezone") {
            val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000+00:00'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            return Reply(json = obj("utc_datetime" to f.format(Date()), "timezone" to seg.drop(1).joinToString("/")))
        }
        if (c.method == "GET" && seg.size == 3 && seg[0] == "static") {
            val m = st.media[seg[1]] ?: st.files[seg[1]] ?: fail(404, "Not Found")
            return Reply(bytes = m.bytes, type = m.mime)
        }
        var best: Route? = null
        var pathMatched = false
        for (rt in routes) {
            if (rt.pattern.size != seg.size || rt.pattern.indices.any { i -> !rt.pattern[i].startsWith("{") && rt.pattern[i] != seg[i] }) continue
            pathMatched = true
            if (rt.method == c.method && (best == null || rt.literals > best.literals)) best = rt
        }
        if (best == null) fail(if (pathMatched) 405 else 404, "Not Found")
        best.pattern.forEachIndexed { i, p -> if (p.startsWith("{")) c.params[p.trim('{', '}')] = seg[i] }
        val token = c.header("Authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
        val uid = token?.takeIf { it !in st.revoked && it !in st.expired }?.let { jwt.userOf(it) }
        c.token = token
        c.me = uid?.let { st.users[it] }
        if (!best.public) {
            val me = c.me ?: fail(401, "Unauthorized")
            if (me.deleted != null && seg.lastOrNull() != "restore" && c.method != "GET") fail(500, "User deleted")
            me.lastActive = now()
        }
        return best.handler(c)
    }

    /** The Date header a server sends (RFC 1123); the app reads the server time from it. */
    private fun httpDate(): String =
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date())

    /** Hosts whose links the app opens inside: this server's own. */
    private fun whiteList() = listOf(java.net.URI(base).host)
}

/** Runs the stand-in on its own: `StubServerKt` main, optional port (default 3100). */
fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toIntOrNull() ?: 3100)
    println(server.start())
    Runtime.getRuntime().addShutdownHook(Thread { server.shutdown() })
    Thread.currentThread().join()
}
