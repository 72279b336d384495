package all.me.app.data.repository.chat;

import all.me.app.data.repository.chatbundle.MessageBatch;
import all.me.app.db_entity.AudioEntity;
import all.me.app.db_entity.ChatEntity;
import all.me.app.db_entity.ImageSet;
import all.me.app.db_entity.MessageEntity;

import io.reactivex.m;

import java.util.List;

import kotlin.Unit;

/**
 * Storage contract for chats and messages; hasChat is the only member that returns a plain value
 * instead of m.
 */
public interface ChatStore {
    m<Boolean> saveChat(ChatEntity convEntity);
    m<Boolean> saveMessage(ChatEntity convEntity, MessageEntity messageEntity);
    m<ChatEntity> getChat(String remoteId);
    m<List<MessageEntity>> getMessages(String id, Integer size, Integer order);
    m<List<ChatEntity>> getChats(String sortBy, Integer order, Integer offset, Integer size, String type);
    /**
     * Takes a user id, unlike getChat, which takes the chat's remoteId.
     */
    m<ChatEntity> getChatByUser(String user_id);
    m<List<MessageEntity>> prepareMessages(List<MessageEntity> messageEntities);
    m<Boolean> updateMessages(List<MessageEntity> messageEntities, String user_id, boolean isNetworkMessage);
    m<Integer> countUnread(List<String> remoteIds, boolean checkNotifications);
    boolean hasChat(String remoteId, String json);
    m<Boolean> updateChat(ChatEntity convEntity);
    m<Boolean> removeMessage(String id, String id2);
    m<MessageEntity> getMessage(String msgId);
    m<MessageEntity> createMessage(String id, String type, String text, String transactionId, String openEntityType, List<ImageSet> file_id, AudioEntity convertImageToEntity);
    m<Integer> countChats(List<String> remoteIds);
    m<Boolean> deleteChats(List<String> remoteIds);
    m<Boolean> deleteMessages(List<MessageEntity> notificationMessages);
    m<List<MessageEntity>> getMessagesByIds(List<String> ids);
    m<List<ChatEntity>> getCachedChats();
    m<Integer> getAdsByIdsWithOrder(List<String> chatIdsWithOrders);
    m<Unit> setPresence(String id, String type, boolean enabled, int count);
    m<List<MessageEntity>> getLastMessages(String id);
    m<MessageBatch> getChatBundles(List<String> chats);
    m<Boolean> updateChatStatus(String remoteId, int status);
    m<Boolean> updateChats(List<ChatEntity> chats, boolean isNetwork);
    m<Boolean> deleteChat(ChatEntity convEntity);
    m<String> getChatTitle(String remoteId);
}
