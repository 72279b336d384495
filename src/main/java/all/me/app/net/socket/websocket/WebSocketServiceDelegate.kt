/*
 * Generic layer beneath WebSocketService: typed streams per event name, plus fire-and-forget
 * sending.
 */
package all.me.app.net.socket.websocket

import all.me.app.net.socket.RealtimeConnection
import io.reactivex.Observable

interface WebSocketServiceDelegate : RealtimeConnection {
    fun <T> observe(event: String, klass: Class<T>): Observable<T>
    fun send(event: String, body: Any)
}
