/*
 * Declares the network side of chat. Request methods answer with an Observable per call, and paged
 * fetches are wrapped in ListResponse. In ChatRepositoryImpl the observe methods pass socket event
 * streams straight through. The two outgoing socket senders, watchConversations and
 * sendMessageEvent, answer with Unit streams.
 */
package all.me.app.data.repository.chat;

import all.me.app.db_entity.ChatEntity;
import all.me.app.db_entity.MessageEntity;
import all.me.app.net.model.chat.ChangeConversationRequest;
import all.me.app.net.model.chat.CreateConversationRequest;
import all.me.app.net.model.chat.CreateMessageRequest;
import all.me.app.net.model.chat.DeleteMessagesRequest;
import all.me.app.net.model.chat.LeaveFromConversationsRequest;
import all.me.app.net.model.chat.MessagesDeliveredRequest;
import all.me.app.net.model.chat.MessagesRequest;
import all.me.app.net.paging.ListResponse;
import all.me.app.net.socket.event.ChatMessageDeletedEvent;
import all.me.app.net.socket.event.ChatMessageDeliveredEvent;
import all.me.app.net.socket.event.ChatMessageSeenEvent;
import all.me.app.net.socket.event.ChatUserActionEvent;
import all.me.app.net.socket.event.ChatUsersChangeEvent;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Unit;

public interface ChatRemoteSource {
    Observable<ChatEntity> observeNewChats();
    Observable<ChatUsersChangeEvent> observeUsersChange();
    Observable<ChatMessageDeliveredEvent> observeMessageDelivered();
    Observable<ChatMessageSeenEvent> observeMessageSeen();
    Observable<List<MessageEntity>> observeConversationMessages();
    Observable<ChatMessageDeletedEvent> observeMessageDeleted();
    Observable<ChatUserActionEvent> observeUserActions();
    Observable<Boolean> leaveConversation(LeaveFromConversationsRequest request);
    Observable<ChatEntity> createConversation(CreateConversationRequest request);
    Observable<Boolean> markMessagesDelivered(MessagesDeliveredRequest request);
    /**
     * In ChatRepositoryImpl the first argument becomes the socket event name, and the other two
     * form a UserActionEvent payload.
     */
    Observable<Unit> sendMessageEvent(String username, String type, String value);
    Observable<Unit> sendChatChanges(String channel_id, ChangeConversationRequest changeRequest);
    Observable<Boolean> deleteMessages(String remoteId, DeleteMessagesRequest request);
    Observable<ChatEntity> getChat(String remoteId);
    Observable<Boolean> markMessagesRead(String remoteId, MessagesRequest request);
    /**
     * ChatRepositoryImpl passes the fourth and fifth arguments to the API ahead of the second and
     * third, so positions here do not map one to one onto the API call.
     */
    Observable<ListResponse<ChatEntity>> fetchChatPage(String conversationsOnly, Integer pageIndex, Integer offset, Integer pageSize, String value);
    /**
     * In ChatRepositoryImpl the id list and the id are wrapped in one ChatWatchEvent and sent
     * under the event name conversation-watch.
     */
    Observable<Unit> watchConversations(List<String> remoteIds, String id);
    Observable<ListResponse<MessageEntity>> fetchMessagePage(String value, Integer offset, String before, Integer pageSize, Integer pageIndex);
    Observable<String> createMessage(CreateMessageRequest request);
}
