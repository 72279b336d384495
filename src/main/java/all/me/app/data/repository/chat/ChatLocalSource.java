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
import all.me.core.db_entity.CachedPage;

import io.reactivex.m;

import java.util.List;

import kotlin.Unit;

/**
 * Local counterpart of ChatRemoteSource that reuses its request and socket event types, e.g.
 * markRead takes MessagesDeliveredRequest and observeTypingLocal yields ChatMessageDeliveredEvent.
 */
public interface ChatLocalSource {
    m<Unit> sendChatEventLocal(String text, String imageUri, String parentId);
    m<ChatEntity> getChatByUserLocal(String socialId);
    m<List<ChatEntity>> fetchChats();
    m<Boolean> hasMembership(String value, String socialId);
    m<Unit> setTypingState(String chatId, String identifier, boolean active, int count);
    m<Unit> updateMembers(String number, List<String> numbers, Boolean inserted);
    /**
     * The only member returning nothing; every other method returns m.
     */
    void logError(Throwable throwable, String connectionRef, String value);
    /**
     * Same five leading parameters as getChatPage plus a search flag, but answers with a
     * CachedPage instead of a chat list.
     */
    m<CachedPage> getChatPageCached(String order, Integer value, Integer groupAsUsers, Integer callingUser, String chatsSortBy, boolean search);
    /**
     * The first five parameters match ChatRemoteSource.fetchMessagePage by name and type; search
     * is added.
     */
    m<CachedPage> getMessagePageCached(String value, Integer offset, String before, Integer pageSize, Integer pageIndex, boolean search);
    m<MessageEntity> getMessageById(String value);
    m<MessageEntity> createAudioMessage(String value, String text, String type, String after, String limit, List<ImageSet> listOfErrors, AudioEntity data);
    m<Boolean> markRead(MessagesDeliveredRequest messagesRequest);
    m<Unit> sendBulkEvent(List<String> parentFolderIds, String delete);
    m<List<MessageEntity>> getMessagePage(String value, Integer offset, Integer requestInfo);
    m<ChatEntity> saveConversation(CreateConversationRequest request);
    m<Boolean> deleteChatLocal(String value);
    m<List<ChatEntity>> getChatPage(String order, Integer value, Integer groupAsUsers, Integer callingUser, String chatsSortBy);
    m<String> getChatName(String name);
    m<ChatEntity> getCurrentChatLocal();
    m<ChatEntity> getChatById(String value);
    m<String> saveMessageId(CreateMessageRequest request);
    m<ChatEntity> getChatByTitle(String title);
    m<Boolean> updateChatState(String remoteId, MessagesRequest request);
    m<List<MessageEntity>> getMessagesFor(String remoteId);
    m<Boolean> setChatFlag(String remoteId, int access);
    m<String> createChatRemote(String value, ChangeConversationRequest request);
    m<ChatMessageDeliveredEvent> observeTypingLocal();
    m<ChatMessageDeletedEvent> observeConnectionLocal();
    m<ChatMessageSeenEvent> observePresenceLocal();
    m<ChatUsersChangeEvent> observeErrorsLocal();
    m<List<MessageEntity>> getPendingMessagesLocal();
    /**
     * Takes a LeaveFromConversationsRequest, the same type the remote updateChatSettings takes.
     */
    m<Integer> countUnreadLocal(LeaveFromConversationsRequest request);
    m<ChatUserActionEvent> observeReceiptsLocal();
}
