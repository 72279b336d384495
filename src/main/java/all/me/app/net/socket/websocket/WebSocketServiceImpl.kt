/*
 * Exposes the chat API on top of the generic delegate, turning each server event name into a typed
 * stream for the rest of the app. connect first subscribes handlers to the delegate's per-event
 * streams, then opens the socket. Each handler tags or sorts the parsed event and pushes it into
 * one of the long-lived subjects returned by the observe methods. Those subjects outlive
 * disconnect and reconnect, so app subscribers keep working across connections, while the handler
 * subscriptions are dropped on disconnect and made again on the next connect.
 */
package all.me.app.net.socket.websocket

import all.me.app.db_entity.ChatEntity
import all.me.app.db_entity.MessageEntity
import all.me.app.net.socket.event.ChatMessageDeletedEvent
import all.me.app.net.socket.event.ChatMessageDeliveredEvent
import all.me.app.net.socket.event.ChatMessageSeenEvent
import all.me.app.net.socket.event.ChatMessagesEvent
import all.me.app.net.socket.event.ChatUserActionEvent
import all.me.app.net.socket.event.ChatUsersChangeEvent
import all.me.app.net.socket.event.UserOnlineStatusChangeEvent
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class WebSocketServiceImpl constructor(private val delegate: WebSocketServiceDelegate) : WebSocketService {

    companion object {
        private const val CONVERSATION_MESSAGE_EVENT = "conversation-message"
        private const val CONVERSATION_INVITE_EVENT = "conversation-invite"
        private const val CONVERSATION_LEAVE_EVENT = "conversation-leave"
        private const val CONVERSATION_EXCLUDE_EVENT = "conversation-exclude"
        private const val MESSAGE_DELETE_EVENT = "conversation-message-delete"
        private const val MESSAGE_DELIVERED_EVENT = "conversation-message-delivered"
        private const val MESSAGE_SEEN_EVENT = "conversation-message-seen"
        private const val USER_TYPING_STARTED_EVENT = "conversation-user-typing-started"
        private const val USER_TYPING_CANCELLED_EVENT = "conversation-user-typing-cancelled"
        private const val USER_RECORDING_STARTED_EVENT = "conversation-user-recording-started"
        private const val USER_RECORDING_CANCELLED_EVENT = "conversation-user-recording-cancelled"
        private const val USER_ONLINE_EVENT = "user-online"
        private const val USER_OFFLINE_EVENT = "user-offline"
    }

    /**
     * Holds one subscription per socket event; it is cleared rather than disposed on disconnect,
     * so connect can add new ones.
     */
    private val disposables = CompositeDisposable()

    private val connectionStateSubject = BehaviorSubject.createDefault(false)

    private val newChatSubject = PublishSubject.create<ChatEntity>()

    // Backend events
    private val messagesSubject = PublishSubject.create<List<MessageEntity>>()
    /**
     * Like the other subjects here, this does not replay: a subscriber sees only events that
     * arrive after it subscribes.
     */
    private val messageDeletedSubject = PublishSubject.create<ChatMessageDeletedEvent>()
    private val messageDeliveredSubject = PublishSubject.create<ChatMessageDeliveredEvent>()
    private val messageSeenSubject = PublishSubject.create<ChatMessageSeenEvent>()
    private val userActionSubject = PublishSubject.create<ChatUserActionEvent>()
    private val usersChangeSubject = PublishSubject.create<ChatUsersChangeEvent>()
    private val onlineStatusSubject = PublishSubject.create<UserOnlineStatusChangeEvent>()

    override fun observeConnected(): Observable<Boolean> {
        // Comes from the delegate, which turns true only after the server confirms authentication.
        return delegate.observeConnected()
    }

    override fun observeConversationMessages(): Observable<List<MessageEntity>> {
        return messagesSubject
    }

    override fun observeMessageDeleted(): Observable<ChatMessageDeletedEvent> {
        return messageDeletedSubject
    }

    override fun observeMessageDelivered(): Observable<ChatMessageDeliveredEvent> {
        return messageDeliveredSubject
    }

    override fun observeMessageSeen(): Observable<ChatMessageSeenEvent> {
        return messageSeenSubject
    }

    override fun observeUserActions(): Observable<ChatUserActionEvent> {
        return userActionSubject
    }

    override fun observeNewChats(): Observable<ChatEntity> {
        return newChatSubject
    }

    override fun observeUsersChange(): Observable<ChatUsersChangeEvent> {
        return usersChangeSubject
    }

    override fun observeOnlineStatus(): Observable<UserOnlineStatusChangeEvent> {
        return onlineStatusSubject
    }

    override fun connect() {
        Logger.d("WebSocketServiceImpl.connect")
        // Handlers must be registered before the socket opens, because the delegate drops events
        // that have no entry. Calling connect twice without disconnect adds a second set of
        // subscriptions, so each event is then handled twice.
        initEvents()
        delegate.connect()
    }

    override fun disconnect() {
        Logger.d("WebSocketServiceImpl.disconnect")
        // The delegate forgets its event subjects first, then these subscriptions are dropped; the
        // outer subjects and their subscribers stay.
        delegate.disconnect()
        disposables.clear()
    }

    override fun sendEvent(event: String, body: Any): Observable<Unit> {
        Logger.d("WebSocketServiceImpl.sendEvent, event=$event, body=$body")
        // The frame is handed to the delegate now, not on subscription; the returned Observable
        // just emits Unit once.
        delegate.send(event, body)
        return Observable.just(Unit)
    }

    private fun initEvents() {
        Logger.d("WebSocketServiceImpl.initEvents")

        //region new messages
        subscribeEvent(CONVERSATION_MESSAGE_EVENT, ChatMessagesEvent::class.java) {
            // Orders messages by ascending timestamp, so timestamps 9, 2, 5 publish as 2, 5, 9. A
            // body without messages makes !! throw, and the subscription reports that to its error
            // lambda.
            messagesSubject.onNext(it.messages!!.sortedBy { m -> m.timestamp })
        }
        //endregion

        //region user joined/left chat
        subscribeEvent(CONVERSATION_INVITE_EVENT, ChatUsersChangeEvent::class.java) {
            // The three membership events share one class, and copy sets event to the one that
            // arrived. For example, conversation-leave yields event "leave", so a single stream
            // can tell them apart.
            usersChangeSubject.onNext(it.copy(event = "invite"))
        }
        subscribeEvent(CONVERSATION_LEAVE_EVENT, ChatUsersChangeEvent::class.java) {
            usersChangeSubject.onNext(it.copy(event = "leave"))
        }
        subscribeEvent(CONVERSATION_EXCLUDE_EVENT, ChatUsersChangeEvent::class.java) {
            usersChangeSubject.onNext(it.copy(event = "exclude"))
        }
        //endregion

        //region message was deleted
        subscribeEvent(MESSAGE_DELETE_EVENT, ChatMessageDeletedEvent::class.java) {
            messageDeletedSubject.onNext(it)
        }
        //endregion

        //region message was delivered
        subscribeEvent(MESSAGE_DELIVERED_EVENT, ChatMessageDeliveredEvent::class.java) {
            messageDeliveredSubject.onNext(it)
        }
        //endregion

        //region message was seen
        subscribeEvent(MESSAGE_SEEN_EVENT, ChatMessageSeenEvent::class.java) {
            messageSeenSubject.onNext(it)
        }
        //endregion

        //region user actions
        subscribeEvent(USER_TYPING_STARTED_EVENT, ChatUserActionEvent::class.java) {
            // Four socket events merge into one stream carrying action and isStartEvent. For
            // example, conversation-user-recording-cancelled gives action "recording" with
            // isStartEvent false.
            userActionSubject.onNext(it.copy(action = "typing", isStartEvent = true))
        }
        subscribeEvent(USER_TYPING_CANCELLED_EVENT, ChatUserActionEvent::class.java) {
            userActionSubject.onNext(it.copy(action = "typing", isStartEvent = false))
        }
        subscribeEvent(USER_RECORDING_STARTED_EVENT, ChatUserActionEvent::class.java) {
            userActionSubject.onNext(it.copy(action = "recording", isStartEvent = true))
        }
        subscribeEvent(USER_RECORDING_CANCELLED_EVENT, ChatUserActionEvent::class.java) {
            userActionSubject.onNext(it.copy(action = "recording", isStartEvent = false))
        }
        //endregion

        //region user status
        subscribeEvent(USER_ONLINE_EVENT, UserOnlineStatusChangeEvent::class.java) {
            // The event name, not the body, sets status, so user-offline always publishes status
            // "offline".
            onlineStatusSubject.onNext(it.copy(status = "online"))
        }
        subscribeEvent(USER_OFFLINE_EVENT, UserOnlineStatusChangeEvent::class.java) {
            onlineStatusSubject.onNext(it.copy(status = "offline"))
        }
        //endregion
    }

    private fun <T> subscribeEvent(
        event: String,
        klass: Class<T>,
        handler: (T) -> Unit
    ) {
        // The delegate creates the stream for this name on first observe and parses bodies into
        // klass. Handler exceptions and stream errors both reach the second lambda, which only
        // logs them.
        val disposable = delegate.observe(event, klass)
            .subscribe(
                {
                    Logger.d("WebSocketServiceImpl.onNewEvent: event=$event, arg=$it")
                    handler.invoke(it)
                },
                {
                    Logger.e(it, "WebSocketServiceImpl.onNewEventError: event=$event")
                })
        // Kept so that disconnect can drop it.
        disposables.add(disposable)
    }
}
