/*
 * One interface combining socket.io events and the web socket service, plus a separate
 * online-status stream.
 */
package all.me.app.net.socket

import all.me.app.net.socket.io.SocketEvents
import all.me.app.net.socket.websocket.WebSocketService
import io.reactivex.Observable

interface SocketManager : SocketEvents,
    WebSocketService {

    companion object

    fun observeOnline(): Observable<Boolean>
}
