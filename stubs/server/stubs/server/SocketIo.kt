/*
 * Server stand-in for the app's backend, which can't be had: the socket.io channel of
 * all/me/app/net/socket/io/SocketService.kt, hand-rolled as Engine.IO v3 (Socket.IO v2) over
 * the WebSocket transport at /socket/socket.io/ (EIO=4 answered too). The client emits
 * authenticate (token) and join (room); the server emits authenticated, notification,
 * avatar-uploaded, mobile-contacts-processing and users#<id>#posts.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

internal class SocketIo(private val srv: StubServer) {
    private class Conn(val ws: WebSocket, val v4: Boolean) { var user: String? = null; val rooms = HashSet<String>() }
    private val conns = LinkedHashMap<WebSocket, Conn>()  // guarded by srv.st
    private val st get() = srv.st

    private fun auth(token: String?) =
        token?.takeIf { it.isNotEmpty() && it !in st.revoked }?.let { srv.jwt.userOf(it) }?.takeIf { st.users[it]?.deleted == null }

    fun listener(token: String?, eio: String?): WebSocketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(st) {
            val c = Conn(webSocket, eio == "4")
            c.user = auth(token)
            conns[webSocket] = c
            // Engine.IO v4 has the server send the pings; none is sent here, so a v4 client waits
            // pingInterval plus pingTimeout, eleven minutes, before dropping the channel.
            val interval = if (c.v4) 600_000 else 25_000
            webSocket.send("0" + obj("sid" to newId(), "upgrades" to emptyList<String>(), "pingInterval" to interval, "pingTimeout" to 60_000))
            if (!c.v4) webSocket.send("40")
            Unit
        }
        override fun onMessage(webSocket: WebSocket, text: String) = synchronized(st) {
            val c = conns[webSocket] ?: return@synchronized
            when {
                text == "2" -> webSocket.send("3")
                text.startsWith("2probe") -> webSocket.send("3probe")
                text.startsWith("40") && c.v4 -> webSocket.send("40" + obj("sid" to newId()))
                text.startsWith("42") -> try { event(c, JsonParser.parseString(text.substring(2)).asJsonArray) } catch (e: Exception) { srv.log("socket.io: $e") }
            }
        }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null); gone(webSocket) }
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone(webSocket)
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone(webSocket)
    }

    private fun gone(ws: WebSocket) = synchronized(st) { conns.remove(ws); Unit }

    private fun send(c: Conn, event: String, arg: Any?) =
        c.ws.send("42" + JsonArray().apply { add(event); if (arg != null) add(j(arg)) })

    private fun event(c: Conn, a: JsonArray) {
        val name = a[0].asString
        // Unlike Socket.IO, which hands any JSON argument on, only a primitive first argument is
        // read, as a string; any other arrives as null.
        val arg = if (a.size() > 1 && a[1].isJsonPrimitive) a[1].asString else null
        srv.log("socket.io <- $name")
        when (name) {
            "authenticate" -> {
                val uid = auth(arg)
                if (uid == null) { send(c, "err", "Unauthorized"); return }
                c.user = uid
                send(c, "authenticated", null)
            }
            "join" -> if (c.user != null && arg != null) c.rooms.add(arg)
            "leave" -> c.rooms.remove(arg)
        }
    }

    fun isOnline(uid: String) = conns.values.any { it.user == uid }

    fun emit(uid: String, event: String, arg: Any?) = conns.values.filter { it.user == uid }.forEach { send(it, event, arg) }

    fun emitRoom(room: String, event: String, arg: Any?) = conns.values.filter { room in it.rooms }.forEach { send(it, event, arg) }
}
