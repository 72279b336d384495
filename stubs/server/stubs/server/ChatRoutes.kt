/*
 * Server stand-in for the app's backend, which can't be had: chat. The conversations and
 * messages REST routes (ChatService, ShareApi) and the chat WebSocket, whose frames are
 * {"event": name, "body": {...}} (all/me/app/net/socket/websocket): the client authenticates
 * with system-authenticate, watches conversations, relays typing / recording; the server pushes
 * new, seen, delivered and deleted messages, member changes and online / offline.
 */
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

internal class ChatHub(private val srv: StubServer) {
    private class Conn(val ws: WebSocket) { var user: String? = null; val watched = HashSet<String>() }
    private val conns = LinkedHashMap<WebSocket, Conn>()  // guarded by srv.st
    private val st get() = srv.st

    fun listener(): WebSocketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) { synchronized(st) { conns[webSocket] = Conn(webSocket) } }
        override fun onMessage(webSocket: WebSocket, text: String) {
            synchronized(st) { conns[webSocket]?.let { c -> try { handle(c, text) } catch (e: Exception) { srv.log("chat socket: $e") } } }
        }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null); gone(webSocket) }
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { gone(webSocket) }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { gone(webSocket) }
    }

    private fun gone(ws: WebSocket) = synchronized(st) {
        val c = conns.remove(ws) ?: return@synchronized
        c.user?.let { if (!isOnline(it)) { st.users[it]?.lastActive = now(); presence(it, "user-offline") } }
    }

    private fun send(ws: WebSocket, event: String, body: JsonObject) = ws.send(obj("event" to event, "body" to body).toString())

    private fun handle(c: Conn, text: String) {
        val f = JsonParser.parseString(text).asJsonObject
        val event = f.s("event") ?: return
        val body = f.o("body") ?: JsonObject()
        srv.log("ws <- $event")
        if (event == "system-authenticate") {
            val uid = body.s("token")?.takeIf { it !in st.revoked }?.let { srv.jwt.userOf(it) }?.takeIf { st.users[it]?.deleted == null } ?: return
            val first = !isOnline(uid)
            c.user = uid
            send(c.ws, "system-authenticated", obj("userId" to uid))
            if (first) presence(uid, "user-online")
            return
        }
        val uid = c.user ?: return
        when (event) {
            "conversation-watch" -> {
                if (body.s("action") == "set") c.watched.clear()
                c.watched += body.strs("conversations").filter { st.chats[it]?.users?.contains(uid) == true }
            }
            "conversation-user-typing-started", "conversation-user-typing-cancelled",
            "conversation-user-recording-started", "conversation-user-recording-cancelled" -> {
                val chat = st.chats[body.s("conversationId")]?.takeIf { uid in it.users } ?: return
                conns.values.filter { it.user != null && it.user != uid && it.user in chat.users }
                    .forEach { send(it.ws, event, obj("conversationId" to chat.id, "userId" to uid)) }
            }
        }
    }

    fun isOnline(uid: String) = conns.values.any { it.user == uid }

    /** Sends an event to every socket of these users, shaping the body per user. */
    fun push(users: Collection<String>, event: String, body: (String) -> JsonObject) {
        conns.values.filter { it.user != null && it.user in users }.forEach { send(it.ws, event, body(it.user!!)) }
    }

    private fun presence(uid: String, event: String) {
        val chats = st.chats.values.filter { uid in it.users }
        push(chats.flatMap { it.users }.toSet() - uid, event) { obj("userId" to uid, "conversations" to chats.map { it.id }) }
    }
}

private fun Call.chatOf(id: String): Chat = st.chats[id]?.takeIf { uid in it.users } ?: fail(404, "Dialog not found")

private fun Call.chatOut(c: Chat) = st.chatJson(srv.base, c, uid)

/** The direct conversation of me and another user, made on first use. */
private fun Call.direct(other: String): Chat {
    val u = st.users[other]?.takeIf { it.deleted == null } ?: fail(404, "User not found")
    if (st.blocks(u.id, uid)) fail(403, "The user has restricted the message sending")
    st.chats.values.firstOrNull { !it.group && it.users == setOf(uid, u.id) }?.let { return it }
    val c = Chat(newId(), false, uid)
    c.users += listOf(uid, u.id); c.users.forEach { c.joined[it] = c.created }
    st.chats[c.id] = c
    return c
}

private fun Call.recipients(): List<Chat> = json.objs("recipients").map { r ->
    if (r.s("type") == "conversation") chatOf(r.s("id") ?: "") else direct(r.s("id") ?: "")
}

private fun Call.deliver(m: Msg) {
    if (!m.chat.group) m.chat.users.firstOrNull { it != uid }?.let { if (st.blocks(it, uid)) fail(403, "The user has restricted the message sending") }
    m.chat.messages += m; st.messages[m.id] = m
    m.delivered += uid; m.seen += uid
    srv.chat.push(m.chat.users, "conversation-message") { obj("messages" to listOf(st.msgJson(srv.base, m, it))) }
}

private fun Call.members(c: Chat, event: String, users: List<String>, also: Collection<String> = emptyList()) =
    srv.chat.push(c.users + also, event) { v -> obj("conversationId" to c.id, "users" to users.mapNotNull { st.users[it] }.map { st.userJson(srv.base, it, v) }) }

private fun Call.addUsers(c: Chat, ids: List<String>) {
    if (!c.group) fail(403, "Rights check failed")
    val added = ids.filter { it !in c.users && st.users[it]?.deleted == null }
    added.forEach { c.users += it; c.joined[it] = now() }
    if (added.isNotEmpty()) members(c, "conversation-invite", added)
}

private fun Call.removeUsers(c: Chat, ids: List<String>) {
    if (!c.group || c.author != uid) fail(403, "Rights check failed")
    val gone = ids.filter { it in c.users && it != uid }
    c.users.removeAll(gone.toSet())
    if (gone.isNotEmpty()) members(c, "conversation-exclude", gone, gone)
}

internal fun StubServer.chatRoutes() {
    route("GET", "conversations") {
        val f = q("nameFilter")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
        val mine = st.chats.values.filter { c ->
            uid in c.users && (c.group || c.messages.any { st.visible(it, uid) }) && (f == null || (c.title ?: "").lowercase().contains(f) ||
                c.users.any { it != uid && st.users[it]?.fullName?.lowercase()?.contains(f) == true })
        }
        skipPage(mine.sortedByDescending { c -> c.messages.lastOrNull { st.visible(it, uid) }?.id ?: c.id }) { chatOut(it) }
    }
    route("POST", "conversations") {
        val users = json.strs("users").filter { it != uid }
        if (json.s("type") == "direct" || (json.s("type") == null && users.size == 1)) {
            return@route ok(chatOut(direct(users.singleOrNull() ?: fail(400, "Wrong data"))))
        }
        val c = Chat(newId(), true, uid)
        c.title = json.s("title"); c.avatar = json.s("avatar")?.also { if (it !in st.media) fail(400, "Images not found") }
        c.users += uid; c.joined[uid] = c.created
        st.chats[c.id] = c
        addUsers(c, users.filter { !st.blocks(it, uid) })
        ok(chatOut(c))
    }
    route("GET", "conversations/recipients") {
        val f = q("search")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
        fun hit(s: String?) = f == null || (s ?: "").lowercase().contains(f)
        val chats = st.chats.values.filter { c -> uid in c.users && (c.group || c.messages.isNotEmpty()) }
        val items = ArrayList<JsonObject>()
        chats.sortedByDescending { c -> c.messages.lastOrNull()?.id ?: c.id }.forEach { c ->
            val name = c.title ?: c.users.firstOrNull { it != uid }?.let { st.users[it]?.fullName }
            if (hit(name)) items += obj("conversation" to chatOut(c))
        }
        val inDirect = chats.filter { !it.group }.flatMap { it.users }.toSet()
        (st.followees(uid) + st.followers(uid)).distinct().filter { it.id !in inDirect && (hit(it.fullName) || hit(it.name)) }
            .forEach { items += obj("user" to userOut(it)) }
        skipPage(items) { it }
    }
    route("GET", "conversations/{cid}") { ok(chatOut(chatOf(p("cid")))) }
    route("PUT", "conversations/{cid}") {
        val c = chatOf(p("cid"))
        if (json.has("title")) { if (!c.group) fail(403, "Rights check failed"); c.title = json.s("title") }
        if (json.has("avatar")) { if (!c.group) fail(403, "Rights check failed"); c.avatar = json.s("avatar") }
        json.strs("invite").takeIf { it.isNotEmpty() }?.let { addUsers(c, it) }
        json.strs("exclude").takeIf { it.isNotEmpty() }?.let { removeUsers(c, it) }
        ok(chatOut(c))
    }
    route("POST", "conversations/{cid}/users") { val c = chatOf(p("cid")); addUsers(c, json.strs("users")); ok(chatOut(c)) }
    route("DELETE", "conversations/{cid}/users") { val c = chatOf(p("cid")); removeUsers(c, json.strs("users")); ok(chatOut(c)) }
    route("POST", "conversations/leave") {
        json.strs("conversationIds").map { chatOf(it) }.forEach { c ->
            if (!c.group) fail(403, "Rights check failed")
            members(c, "conversation-leave", listOf(uid))
            c.users -= uid
        }
        ok(true)
    }
    route("GET", "conversations/{cid}/messages") {
        val c = chatOf(p("cid"))
        skipPage(sorted(c.messages.filter { st.visible(it, uid) }) { it.id }) { st.msgJson(srv.base, it, uid) }
    }
    // a message, or a post shared to recipients (same path, told apart by recipients)
    route("POST", "conversations/messages") {
        if (json.has("recipients")) {
            val post = st.posts[json.s("postId")]?.takeIf { !it.deleted } ?: fail(404, "Post not found")
            val sent = recipients().map { c -> Msg(newId(), c, uid, "post").also { it.post = post; it.text = json.s("text"); deliver(it) } }
            return@route ok(sent.map { st.msgJson(srv.base, it, uid) })
        }
        val c = chatOf(json.s("conversationId") ?: "")
        val m = Msg(newId(), c, uid, json.s("type") ?: "text")
        m.localId = json.s("localId"); m.text = json.s("text")
        m.images = json.strs("images").onEach { if (it !in st.media) fail(400, "Images not found") }
        m.audio = json.s("audio")?.also { if (it !in st.files) fail(404, "Not Found") }
        m.parent = json.s("parentId")?.let { id -> c.messages.firstOrNull { it.id == id && st.visible(it, uid) } ?: fail(404, "Message not found") }
        if (m.text.isNullOrBlank() && m.images.isEmpty() && m.audio == null) fail(400, "Text field is required")
        deliver(m)
        ok(st.msgJson(srv.base, m, uid))
    }
    route("POST", "conversations/messages/forward") {
        val fwd = json.objs("forwardedMessages").sortedBy { it.s("order")?.toIntOrNull() ?: 0 }.map { f ->
            st.messages[f.s("message")]?.takeIf { uid in it.chat.users && st.visible(it, uid) } ?: fail(404, "Message not found")
        }
        val sent = recipients().flatMap { c ->
            val text = json.s("message")?.takeIf { it.isNotBlank() }?.let { t -> Msg(newId(), c, uid, "text").also { it.text = t; deliver(it) } }
            listOfNotNull(text) + fwd.map { o -> Msg(newId(), c, uid, "forward").also { it.forward = o; deliver(it) } }
        }
        ok(sent.map { st.msgJson(srv.base, it, uid) })
    }
    route("PUT", "conversations/{cid}/messages/read") {
        val c = chatOf(p("cid"))
        val ids = json.strs("messages").toSet()
        val read = c.messages.filter { it.id in ids && it.author != uid && it.seen.add(uid) }.onEach { it.delivered += uid }.map { it.id }
        if (read.isNotEmpty()) srv.chat.push(c.users, "conversation-message-seen") { obj("messageIds" to read, "userId" to uid) }
        ok(true)
    }
    route("POST", "conversations/messages/delivered") {
        json.strs("messageIds").mapNotNull { st.messages[it] }.filter { uid in it.chat.users && it.delivered.add(uid) }.groupBy { it.chat }
            .forEach { (c, ms) -> srv.chat.push(c.users, "conversation-message-delivered") { obj("messageIds" to ms.map { it.id }, "userId" to uid) } }
        ok(true)
    }
    route("DELETE", "conversations/{cid}/messages") {
        val c = chatOf(p("cid"))
        val all = json.b("all") == true
        val ids = json.strs("messages").toSet()
        val ms = c.messages.filter { it.id in ids && st.visible(it, uid) }
        if (ms.isEmpty()) fail(404, "Message not found")
        if (all && ms.any { it.author != uid }) fail(403, "Failed to delete the message")
        ms.forEach { if (all) it.deletedAll = true else it.hiddenFor += uid }
        srv.chat.push(if (all) c.users else listOf(uid), "conversation-message-delete") { obj("messageIds" to ms.map { it.id }, "all" to all) }
        ok(true)
    }
}
