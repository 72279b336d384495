/*
 * Declares the realtime chat API: each observe method returns one kind of server event, already
 * parsed into typed objects, and sendEvent pushes a named event with a body.
 */
package all.me.app.net.socket.websocket

import all.me.app.db_entity.ChatEntity
import all.me.app.db_entity.MessageEntity
import all.me.app.net.socket.RealtimeConnection
import all.me.app.net.socket.event.ChatMessageDeletedEvent
import all.me.app.net.socket.event.ChatMessageDeliveredEvent
import all.me.app.net.socket.event.ChatMessageSeenEvent
import all.me.app.net.socket.event.ChatUserActionEvent
import all.me.app.net.socket.event.ChatUsersChangeEvent
import all.me.app.net.socket.event.UserOnlineStatusChangeEvent
import io.reactivex.Observable

interface WebSocketService : RealtimeConnection {
    /**
     * WebSocketServiceImpl sends at call time and returns a one-item Observable, so the result
     * does not report delivery.
     */
    fun sendEvent(event: String, body: Any): Observable<Unit>

    fun observeConversationMessages(): Observable<List<MessageEntity>>

    fun observeMessageDeleted(): Observable<ChatMessageDeletedEvent>

    fun observeMessageDelivered(): Observable<ChatMessageDeliveredEvent>

    fun observeMessageSeen(): Observable<ChatMessageSeenEvent>

    fun observeUserActions(): Observable<ChatUserActionEvent>

    fun observeNewChats(): Observable<ChatEntity>

    fun observeUsersChange(): Observable<ChatUsersChangeEvent>

    fun observeOnlineStatus(): Observable<UserOnlineStatusChangeEvent>
}
