/*
 * Keeps one OkHttp WebSocket to the server and turns its text frames into typed event streams.
 * Frames are JSON objects holding an event name and a body: send wraps a Gson-serialized body, and
 * onMessage parses the body into the class that observe registered for that name. Once the socket
 * opens, the stored token is sent first, and only the server's authenticated reply sets the
 * connection state to true and flushes queued messages. A failure schedules a fresh connect after
 * a fixed delay, and disconnect cancels that and forgets all registered events.
 */
package all.me.app.net.socket.websocket

import all.me.app.net.token.TokenStore
import all.me.app.utils.ServerSettings
import com.orhanobut.logger.Logger
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

class WebSocketServiceDelegateImpl constructor(private val tokenManager: TokenStore) : WebSocketListener(),
    WebSocketServiceDelegate {

    companion object {
        private const val SOCKET_AUTHENTICATE_EVENT = "system-authenticate"
        private const val SOCKET_AUTHENTICATED_EVENT = "system-authenticated"

        /**
         * This delay is in milliseconds, while PING_INTERVAL and TIMEOUT below are in seconds.
         */
        private const val RECONNECT_DELAY = 3000
        private const val PING_INTERVAL = 30
        private const val TIMEOUT = 10L
    }

    private var webSocket: WebSocket? = null
    private var reconnectDisposable: Disposable? = null

    private val gson = Gson()
    /**
     * Maps an event name to the class its body is parsed into and to the subject that receives it;
     * observe fills it and disconnect empties it.
     */
    private val eventSubjects = ConcurrentHashMap<String, Pair<Class<*>, PublishSubject<*>>>()
    private val pendingMessages: Queue<String> = ConcurrentLinkedQueue<String>()

    /**
     * Starts as false and replays its latest value to each new subscriber; it becomes true only on
     * the authenticated event, not on open.
     */
    private val connectionStateSubject = BehaviorSubject.createDefault(false)

    override fun observeConnected(): Observable<Boolean> {
        return connectionStateSubject
    }

    override fun connect() {
        Logger.d("WebSocketServiceDelegateImpl.connect")
        // Each call builds a new client; the ping interval makes OkHttp ping every 30 seconds and
        // fail the socket into onFailure when no pong comes back.
        val client = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            .pingInterval(PING_INTERVAL.toLong(), TimeUnit.SECONDS)
            .build()

        val request = Request.Builder()
            .url(ServerSettings.serverEndpoints.webSocketUrl)
            .build()

        client.dispatcher()
        client.newWebSocket(request, this)
    }

    override fun disconnect() {
        Logger.d("WebSocketServiceDelegateImpl.disconnect")
        reconnectDisposable?.dispose()
        reconnectDisposable = null
        webSocket?.close(1000, null)
        // Subjects handed out earlier stop receiving events after this, so observe must be called
        // again before the next connect, as WebSocketServiceImpl.connect does.
        eventSubjects.clear()
    }

    override fun <T> observe(event: String, klass: Class<T>): Observable<T> {
        // The first class registered for a name wins: a later call with another class gets the
        // same subject, and the first class still drives parsing.
        return (eventSubjects[event]?.second as PublishSubject<T>?)
            ?: PublishSubject.create<T>().also { eventSubjects[event] = klass to it }
    }

    override fun send(event: String, body: Any) {
        // Gson serializes by the runtime class, and JSONObject then throws if the result is not a
        // JSON object, so a string or list body fails here.
        sendJson(event, JSONObject(gson.toJson(body, body::class.java)))
    }

    private fun sendJson(event: String, body: JSONObject) {
        val json = JSONObject()
        json.put("event", event)
        json.put("body", body)
        val message = json.toString()
        // the authentication body carries the token, so only its event name is logged
        val logged = if (event == SOCKET_AUTHENTICATE_EVENT) "event=$event" else "json=$message"
        Logger.d("WebSocketServiceDelegateImpl.sendEvent, $logged")
        // only a send refused by an open socket is kept for later
        if (webSocket?.send(message) == false) {
            pendingMessages.add(message)
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        Logger.d("WebSocketServiceDelegateImpl.socketOpened")
        this.webSocket = webSocket
        val json = JSONObject()
        // The token goes out as the first frame; until the authenticated reply arrives,
        // observeConnected stays false.
        json.put("token", tokenManager.getToken())
        sendJson(SOCKET_AUTHENTICATE_EVENT, json)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Logger.d("WebSocketServiceDelegateImpl.socketFailed, localizedMessage=${t.localizedMessage}, response=$response")
        connectionStateSubject.onNext(false)
        reconnectDisposable?.dispose()
        // Disposing the previous timer keeps at most one pending reconnect, so repeated failures
        // do not stack connects.
        reconnectDisposable = Observable
            .timer(RECONNECT_DELAY.toLong(), TimeUnit.MILLISECONDS)
            .subscribe(
                {
                    connect()
                },
                ReconnectErrorHandler
            )
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        Logger.d("WebSocketServiceDelegateImpl.socketClosing, code=$code, reason=$reason")
        // Answers the server's close with normal closure code 1000 so the close handshake can
        // finish and onClosed can fire.
        this.webSocket?.close(1000, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        Logger.d("WebSocketServiceDelegateImpl.socketClosed, code=$code, reason=$reason")
        connectionStateSubject.onNext(false)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        Logger.d("WebSocketServiceDelegateImpl.onMessage, message=$text")
        try {
            val json = JSONObject(text)
            val event = json.getString("event")
            // Marks the socket connected, then drains the queue in FIFO order: refused sends A
            // then B go out as A then B.
            if (event == SOCKET_AUTHENTICATED_EVENT) {
                connectionStateSubject.onNext(true)
                while (pendingMessages.isNotEmpty()) {
                    webSocket.send(pendingMessages.poll())
                }
            } else {
                //parse event
                eventSubjects[event]?.let {
                    val klass = it.first
                    val subject = it.second as PublishSubject<Any>
                    subject.onNext(gson.fromJson(json.get("body").toString(), klass))
                }
            }
        } catch (t: Throwable) {
            Logger.e(t, "onParseResponseError")
        }
    }

    /**
     * Serves as the error consumer of the reconnect timer, so errors there are logged rather than
     * sent to RxJava's global error handler.
     */
    private object ReconnectErrorHandler : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            logReconnectError(t)
        }

        private fun logReconnectError(e: Throwable) {
            Logger.e(e, "WebSocketServiceDelegateImpl.socketReconnectError")
        }
    }

}
