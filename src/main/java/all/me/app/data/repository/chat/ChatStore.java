/*
 * Declares local storage operations for chats, messages and drafts. Every method returns an RxJava
 * Observable except hasChat, which returns a plain boolean at once. Reads take ids or paging
 * values. Most writes report success as a Boolean or a count as an Integer.
 */
package all.me.app.data.repository.chat;

import all.me.app.data.repository.chatbundle.MessageBatch;
import all.me.app.db_entity.AudioEntity;
import all.me.app.db_entity.ChatEntity;
import all.me.app.db_entity.ImageSet;
import all.me.app.db_entity.MessageEntity;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Unit;

public interface ChatStore {
    Observable<Boolean> saveChat(ChatEntity convEntity);
    Observable<Boolean> saveMessage(ChatEntity convEntity, MessageEntity messageEntity);
    Observable<ChatEntity> getChat(String remoteId);
    Observable<List<MessageEntity>> getMessages(String id, Integer size, Integer order);
    Observable<List<ChatEntity>> getChats(String sortBy, Integer order, Integer offset, Integer size, String type);
    Observable<ChatEntity> getChatByUser(String user_id);
    Observable<List<MessageEntity>> prepareMessages(List<MessageEntity> messageEntities);
    Observable<Boolean> saveMessages(List<MessageEntity> messageEntities, String user_id, boolean isNetworkMessage);
    Observable<Integer> countUnread(List<String> remoteIds, boolean checkNotifications);
    /**
     * Returns a plain boolean, so any storage read done here runs on the calling thread.
     */
    boolean hasChat(String remoteId, String json);
    Observable<Boolean> updateChat(ChatEntity convEntity);
    Observable<Boolean> saveDraft(String id, String id2);
    Observable<MessageEntity> getMessage(String msgId);
    /**
     * Takes the same parameter types in the same order as createAudioMessage of ChatLocalSource.
     */
    Observable<MessageEntity> createMessage(String id, String type, String text, String transactionId, String openEntityType, List<ImageSet> file_id, AudioEntity convertImageToEntity);
    Observable<Integer> markMessagesDeleted(List<String> remoteIds);
    Observable<Boolean> deleteChats(List<String> remoteIds);
    Observable<Boolean> deleteMessages(List<MessageEntity> notificationMessages);
    Observable<List<MessageEntity>> getMessagesByIds(List<String> ids);
    Observable<List<ChatEntity>> getCachedChats();
    Observable<Integer> hideMessages(List<String> chatIdsWithOrders);
    Observable<Unit> setPresence(String id, String type, boolean enabled, int count);
    Observable<List<MessageEntity>> getLastMessages(String id);
    /**
     * Takes a list of chat ids and yields MessageBatch items rather than entity lists.
     */
    Observable<MessageBatch> getChatBundles(List<String> chats);
    Observable<Boolean> updateChatStatus(String remoteId, int status);
    Observable<Boolean> updateChats(List<ChatEntity> chats, boolean isNetwork);
    Observable<Boolean> clearChatLastMessage(ChatEntity convEntity);
    Observable<String> getDraft(String remoteId);
}
