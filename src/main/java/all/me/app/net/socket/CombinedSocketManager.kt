/*
 * Joins the socket.io service and the web socket service behind one SocketManager. Kotlin
 * delegation forwards each interface's members to its own service. connect, disconnect and the two
 * status streams are written out here so they act on both services. observeOnline follows
 * socket.io alone, while observeConnected is true only while both report true.
 */
package all.me.app.net.socket

import all.me.app.net.socket.io.SocketEvents
import all.me.app.net.socket.websocket.WebSocketService
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

internal class CombinedSocketManager(private val socketIoService: SocketEvents,
                                     private val webSocketService: WebSocketService): SocketManager,
    SocketEvents by socketIoService,
    WebSocketService by webSocketService {

    /**
     * Built once at construction, so every caller of observeOnline shares this one stream.
     */
    private val observeOnline: Observable<Boolean> = socketIoService.observeConnected()

    private val webSocketOnline: Observable<Boolean> = webSocketService.observeConnected()

    // Connected only while both the socket.io and the web socket connections are up
    private val observeConnected: Observable<Boolean> =
        Observables.combineLatest(socketIoService.observeConnected(), webSocketService.observeConnected()) { t1, t2 -> t1 && t2 }

    /**
     * Uses the socket.io status alone, so it can read true while observeConnected reads false.
     */
    override fun observeOnline(): Observable<Boolean> = observeOnline

    /**
     * combineLatest emits nothing until each service has emitted once. After that, for example,
     * true and false give false.
     */
    override fun observeConnected(): Observable<Boolean> = observeConnected

    /**
     * Starts socket.io first, then the web socket. Every call reaches both services.
     */
    override fun connect() {
        socketIoService.connect()
        webSocketService.connect()
    }

    /**
     * Stops the services in the same order connect starts them.
     */
    override fun disconnect() {
        socketIoService.disconnect()
        webSocketService.disconnect()
    }
}
