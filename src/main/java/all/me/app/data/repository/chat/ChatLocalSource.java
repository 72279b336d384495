/*
 * Declares the local side of chat as RxJava streams. Request-style methods such as getChatById or
 * sendMessage take ids or request objects, while the observe methods take no arguments and yield
 * socket events or entity updates. Chat and message pages come in two forms: a list form and a
 * cached form answered with MetaEntity2. The contract fixes only parameter and result types.
 */
package all.me.app.data.repository.chat;

import all.me.app.db_entity.AudioEntity;
import all.me.app.db_entity.ChatEntity;
import all.me.app.db_entity.ImageSet;
import all.me.app.db_entity.MessageEntity;
import all.me.app.net.model.chat.ChangeConversationRequest;
import all.me.app.net.model.chat.CreateConversationRequest;
import all.me.app.net.model.chat.CreateMessageRequest;
import all.me.app.net.model.chat.LeaveFromConversationsRequest;
import all.me.app.net.model.chat.MessagesDeliveredRequest;
import all.me.app.net.model.chat.MessagesRequest;
import all.me.app.net.socket.event.ChatMessageDeletedEvent;
import all.me.app.net.socket.event.ChatMessageDeliveredEvent;
import all.me.app.net.socket.event.ChatMessageSeenEvent;
import all.me.app.net.socket.event.ChatUserActionEvent;
import all.me.app.net.socket.event.ChatUsersChangeEvent;
import all.me.core.db_entity.MetaEntity2;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Unit;

/**
 * Local counterpart of ChatRemoteSource that reuses its request and socket event types, e.g.
 * markRead takes MessagesDeliveredRequest and observeMessageDelivered yields ChatMessageDeliveredEvent.
 */
public interface ChatLocalSource {
    Observable<Unit> sendUserAction(String text, String imageUri, String parentId);
    Observable<ChatEntity> getOrCreateDialog(String socialId);
    Observable<List<ChatEntity>> fetchChats();
    Observable<Boolean> saveDraftMessage(String value, String socialId);
    Observable<Unit> setTypingState(String chatId, String identifier, boolean active, int count);
    Observable<Unit> updateMembers(String number, List<String> numbers, Boolean inserted);
    /**
     * logError is the only member without an Observable result, so the caller gets nothing to wait
     * on or chain.
     */
    void logError(Throwable throwable, String connectionRef, String value);
    /**
     * Same five leading parameters as getChatPage plus a search flag, but answers with a
     * MetaEntity2 instead of a chat list.
     */
    Observable<MetaEntity2> getChatPageCached(String order, Integer value, Integer groupAsUsers, Integer callingUser, String chatsSortBy, boolean search);
    /**
     * Takes the same parameter types in the same order as fetchMessagePage of the remote source,
     * plus a search flag. It answers with MetaEntity2 instead of a message list.
     */
    Observable<MetaEntity2> getMessagePageCached(String value, Integer offset, String before, Integer pageSize, Integer pageIndex, boolean search);
    Observable<MessageEntity> getMessageById(String value);
    /**
     * Takes five strings, a list of ImageSet and an AudioEntity, the same parameter types in the
     * same order as createMessage of ChatStore.
     */
    Observable<MessageEntity> createAudioMessage(String value, String text, String type, String after, String limit, List<ImageSet> listOfErrors, AudioEntity data);
    Observable<Boolean> markMessagesDelivered(MessagesDeliveredRequest messagesRequest);
    Observable<Unit> sendBulkEvent(List<String> parentFolderIds, String delete);
    /**
     * Unlike getMessagePageCached, takes only three parameters and yields the messages themselves
     * as a list.
     */
    Observable<List<MessageEntity>> getMessagePage(String value, Integer offset, Integer requestInfo);
    Observable<ChatEntity> saveConversation(CreateConversationRequest request);
    Observable<Boolean> syncChat(String value);
    Observable<List<ChatEntity>> getChatPage(String order, Integer value, Integer groupAsUsers, Integer callingUser, String chatsSortBy);
    Observable<String> getDraft(String name);
    Observable<ChatEntity> observeNewChats();
    Observable<ChatEntity> getChatById(String value);
    Observable<String> sendMessage(CreateMessageRequest request);
    Observable<ChatEntity> getChatByTitle(String title);
    Observable<Boolean> markMessagesRead(String remoteId, MessagesRequest request);
    Observable<List<MessageEntity>> getMessagesFor(String remoteId);
    Observable<Boolean> setChatFlag(String remoteId, int access);
    Observable<String> editConversation(String value, ChangeConversationRequest request);
    Observable<ChatMessageDeliveredEvent> observeMessageDelivered();
    Observable<ChatMessageDeletedEvent> observeMessageDeleted();
    Observable<ChatMessageSeenEvent> observeMessageSeen();
    Observable<ChatUsersChangeEvent> observeUsersChange();
    /**
     * Each emitted item is a whole list of MessageEntity rather than a single message, as in the
     * remote source's stream of the same name.
     */
    Observable<List<MessageEntity>> observeConversationMessages();
    /**
     * Takes a LeaveFromConversationsRequest, the same type the remote leaveConversation takes.
     */
    Observable<Integer> leaveConversations(LeaveFromConversationsRequest request);
    Observable<ChatUserActionEvent> observeUserActions();
}
