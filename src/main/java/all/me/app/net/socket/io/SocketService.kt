/*
 * Keeps one Socket.IO connection and turns its events into Rx subjects that callers observe.
 * connect builds a fresh socket with the auth token in its query, wires the listeners and then
 * connects. On the transport connect the client sends authenticate, and only the server's
 * authenticated reply sets the status to true and joins the user's posts room. Every listener
 * subscription goes into one CompositeDisposable, which is cleared on disconnect and before
 * reconnecting, so an old socket's listeners are removed.
 */
package all.me.app.net.socket.io

import all.me.app.net.socket.event.RequestAck
import all.me.app.net.token.TokenStore
import all.me.app.utils.PrefUtils
import all.me.app.utils.ServerSettings
import com.orhanobut.logger.Logger
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject

/**
 * Class, responsible for all socket events logic
 */
class SocketService(private val tokenManager: TokenStore) : SocketEvents {
    /**
     * isInitialized checks let connect and disconnect run before any socket exists.
     */
    lateinit private var socket: Socket
    private val gson = Gson()
    private val disposables = CompositeDisposable()
    /**
     * Starts false and replays the latest value to new observers. It is set true on authenticated
     * and false on disconnect.
     */
    private val connectionStatus = BehaviorSubject.createDefault(false)
    private val notificationsSubject: PublishSubject<String> = PublishSubject.create()
    private val postsSubject: PublishSubject<String> = PublishSubject.create()
    private val avatarUploadedSubject = PublishSubject.create<Unit>()
    private val contactsStatusSubject = PublishSubject.create<RequestAck>()

    /**
     * These are publish subjects, so subscribers get only events emitted after they attach;
     * nothing is replayed.
     */
    override val notifications: PublishSubject<String>
        get() = notificationsSubject
    override fun getPostsUpdates(): PublishSubject<String> = postsSubject
    override fun getAvatarUploaded(): PublishSubject<Unit> = avatarUploadedSubject
    override fun getContactsProcessingStatus(): PublishSubject<RequestAck> = contactsStatusSubject


    override fun observeConnected(): BehaviorSubject<Boolean> = connectionStatus
    /**
     * Connects to socket, subscribes to socket events & emits corresponding RX callbacks
     */
    override fun connect() {
        // A connected socket is kept as it is, while one that exists but is not connected is torn
        // down and replaced below.
        if (isConnected()) {
            Logger.d("SocketService.connect skipped, already connected")
            return
        }

        Logger.d("SocketService.connect")

        // Stopping the previous socket and disposing its subscriptions first keeps them from
        // emitting alongside the new socket.
        if (::socket.isInitialized) {
            socket.disconnect()
            disposables.clear()
        }

        initSocket()
        registerListeners()
        socket.connect()
    }

    override fun disconnect() {
        Logger.d("SocketService.disconnect")

        // disposables.clear runs even when the socket is not connected, so listeners of a socket
        // still trying to connect are removed too.
        if (isConnected()) socket.disconnect()
        disposables.clear()
    }

    /**
     * Read at each use, so the query and the authenticate emit both take the current token.
     */
    private val authToken: String
        get() = tokenManager.token

    private val profileId: String
        get() = PrefUtils.getProfileIdOrEmpty()

    private fun isConnected(): Boolean = ::socket.isInitialized && socket.connected()

    private fun initSocket() {
        Logger.d("SocketService.initSocket")

        val socketOpts = IO.Options()
        socketOpts.path = "/socket/socket.io"
        // forceNew gives each initSocket its own connection manager instead of reusing one for the
        // same URL.
        socketOpts.forceNew = true
        socketOpts.reconnection = true
        // The token travels in the query here and is sent again by the authenticate emit after
        // connecting.
        socketOpts.query = "authenticate=$authToken"
        socketOpts.transports = arrayOf("websocket", "polling")

        socket = IO.socket(ServerSettings.serverEndpoints.socketUrl, socketOpts)

    }

    /**
     * Subscribe to all needed socket events, & authentication
     */
    private fun registerListeners() {
        // Runs on every connect, automatic reconnects included, so each new transport connection
        // authenticates again.
        socket.subscribeEvent<Any>(Socket.EVENT_CONNECT) {
            socket.emit("authenticate", authToken)
        }

        // Observers see true only after authentication, not on the raw transport connect.
        socket.subscribeEvent<Any>("authenticated") {
            connectionStatus.onNext(true)
            socket.emit("join", String.format("users#%s#posts", profileId))
        }

        socket.subscribeEvent<Any>(Socket.EVENT_DISCONNECT) { connectionStatus.onNext(false) }

        // disconnect clears every listener, this one included. connect then finds the old socket
        // disconnected and builds and wires a new one.
        socket.subscribeEvent<Any>("err") {
            Logger.d("SocketService.socket error, starting reconnect")
            disconnect()
            connect()
        }

        socket.subscribeEvent("notification", { it as String }) {
            notificationsSubject.onNext(it)
        }

        socket.subscribeEvent("statusChange", { it as String }) {

        }

        socket.subscribeEvent<Any>("avatar-uploaded") {
            avatarUploadedSubject.onNext(Unit)
        }

        // Unsuccessful acks are passed on as well; subscribers read the result flag.
        socket.subscribeEvent("mobile-contacts-processing",
            transform = { this.parseJson(it, RequestAck::class.java) },
            callback = {
                if (!it.result) Logger.e("Unprocessed pack of contacts, requestId=${it.reqId}")
                contactsStatusSubject.onNext(it)
            }
        )

        // The room name is formatted once here, so it uses the profile id current when connect
        // ran.
        socket.subscribeEvent(String.format("users#%s#posts", profileId), { it as String }) {
            postsSubject.onNext(it)
        }
    }

    // Without a transform, or when it yields null, the raw event argument is passed on
    @Suppress("UNCHECKED_CAST")
    private fun <T> Socket.subscribeEvent(
        event: String, transform: ((Any) -> T)? = null,
        callback: (T) -> Unit
    ) {
        // If a transform throws, for example parseJson given something other than a JSONObject,
        // the error handler logs it and that event's subscription ends. Events move to the main
        // thread, so every callback runs there.
        SocketObservable(event, this).map { (transform?.invoke(it) ?: it) as T }
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.d("SocketService.onNewEvent: event=$event, arg=$it")
                callback(it)
            }, { Logger.e(it, "SocketService.onNewEventError: event=$event") }).also {
                // Tracking each subscription here lets disconnect and connect remove all listeners
                // with one clear.
                disposables.add(it)
            }
    }

    /**
     * The payload must be a JSONObject; its JSON text is what Gson maps onto the requested type.
     */
    private fun <T> parseJson(payload: Any?, type: Class<T>): T {
        return gson.fromJson((payload as JSONObject).toString(), type)
    }

    companion object
}
