/*
 * Implements the remote chat source by delegating request calls to ChatApi, and live streams and
 * outgoing events to SocketManager. Their Observables are returned as is. Only two methods add
 * logic of their own. sendChatChanges splits one change request into up to three API calls and
 * joins them. fetchChatPage reorders the paging arguments. All four collaborators are final fields
 * set once in the constructor.
 */
package all.me.app.data.repository.chat;

import all.me.app.db_entity.ChatEntity;
import all.me.app.db_entity.MessageEntity;
import all.me.app.net.chat.ChatApi;
import all.me.app.net.files.FileUploader;
import all.me.app.net.images.ImagesService;
import all.me.app.net.model.chat.ChangeConversationInfoRequest;
import all.me.app.net.model.chat.ChangeConversationRequest;
import all.me.app.net.model.chat.ChangeConversationUsersRequest;
import all.me.app.net.model.chat.CreateConversationRequest;
import all.me.app.net.model.chat.CreateMessageRequest;
import all.me.app.net.model.chat.DeleteMessagesRequest;
import all.me.app.net.model.chat.LeaveFromConversationsRequest;
import all.me.app.net.model.chat.MessagesDeliveredRequest;
import all.me.app.net.model.chat.MessagesRequest;
import all.me.app.net.paging.ListResponse;
import all.me.app.net.socket.SocketManager;
import all.me.app.net.socket.event.ChatMessageDeletedEvent;
import all.me.app.net.socket.event.ChatMessageDeliveredEvent;
import all.me.app.net.socket.event.ChatMessageSeenEvent;
import all.me.app.net.socket.event.ChatUserActionEvent;
import all.me.app.net.socket.event.ChatUsersChangeEvent;
import all.me.app.net.socket.event.ChatWatchEvent;
import all.me.app.net.socket.event.UserActionEvent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ChatRepositoryImpl implements ChatRemoteSource {

    private final ChatApi chatApi;
    private final ImagesService imagesService;
    private final SocketManager socket;
    private final FileUploader fileUploader;

    public ChatRepositoryImpl(ChatApi chatApi, ImagesService imagesService, SocketManager socket, FileUploader fileUploader) {
        this.chatApi = chatApi;
        this.imagesService = imagesService;
        this.socket = socket;
        this.fileUploader = fileUploader;
    }

    @Override
    public Observable<ListResponse<MessageEntity>> fetchMessagePage(String chatId, Integer direction, String before, Integer offset, Integer size) {
        return chatApi.getConversationMessages(chatId, direction, before, offset, size);
    }

    @Override
    public Observable<Boolean> markMessagesRead(String chatId, MessagesRequest request) {
        return chatApi.markMessagesRead(chatId, request);
    }

    @Override
    public Observable<Boolean> markMessagesDelivered(MessagesDeliveredRequest request) {
        return chatApi.markMessagesDelivered(request);
    }

    @Override
    public Observable<Boolean> deleteMessages(String text, DeleteMessagesRequest deleteMessagesRequest) {
        return chatApi.deleteConversationMessages(text, deleteMessagesRequest);
    }

    @Override
    public Observable<ChatEntity> createConversation(CreateConversationRequest request) {
        return chatApi.createConversation(request);
    }

    /**
     * Builds one API call per kind of change present and joins them. Example: a new title, two
     * invited users and an empty exclude list give updateConversation plus addConversationUsers,
     * and the result emits one Unit after both have emitted.
     */
    @Override
    public Observable<Unit> sendChatChanges(String chatId, ChangeConversationRequest changeRequest) {
        List<Observable<?>> list = new ArrayList<>();

        // Avatar id and title are sent together whenever either is set, so one of them may be null
        // inside the info request.
        if (changeRequest.getAvatarId() != null || changeRequest.getTitle() != null) {
            ChangeConversationInfoRequest changeInfoRequest = new ChangeConversationInfoRequest(changeRequest.getAvatarId(), changeRequest.getTitle());
            list.add(chatApi.updateConversation(chatId, changeInfoRequest));
        }

        // isEmpty is called directly on getInvite and getExclude, so both lists must be non-null
        // even when there is nothing to add or remove.
        if (!changeRequest.getInvite().isEmpty()) {
            ChangeConversationUsersRequest addUsersRequest = new ChangeConversationUsersRequest(changeRequest.getInvite());
            list.add(chatApi.addConversationUsers(chatId, addUsersRequest));
        }

        if (!changeRequest.getExclude().isEmpty()) {
            ChangeConversationUsersRequest removeUsersRequest = new ChangeConversationUsersRequest(changeRequest.getExclude());
            list.add(chatApi.removeConversationUsers(chatId, removeUsersRequest));
        }

        // Needed because zip over an empty list completes without emitting, so a subscriber
        // waiting for one Unit would get none; with no changes, nothing reaches the server.
        if (list.isEmpty()) {
            return Observable.just(Unit.INSTANCE);
        }

        // Combines all pending requests into one stream that emits once every request has finished
        return Observable.zip(list, objects -> Unit.INSTANCE);
    }

    @Override
    public Observable<ChatEntity> getChat(String chatId) {
        return chatApi.getConversation(chatId);
    }

    @Override
    public Observable<Boolean> leaveConversation(LeaveFromConversationsRequest request) {
        return chatApi.leaveConversation(request);
    }

    @Override
    public Observable<ListResponse<ChatEntity>> fetchChatPage(String scope, Integer offset, Integer size, Integer kind, String sort) {
        return chatApi.getConversations(scope, kind, sort, offset, size);
    }

    @Override
    public Observable<String> createMessage(CreateMessageRequest request) {
        return chatApi.sendMessage(request);
    }

    @Override
    public Observable<ChatEntity> observeNewChats() {
        return socket.observeNewChats();
    }

    @Override
    public Observable<List<MessageEntity>> observeConversationMessages() {
        return socket.observeConversationMessages();
    }

    @Override
    public Observable<ChatMessageDeletedEvent> observeMessageDeleted() {
        return socket.observeMessageDeleted();
    }

    @Override
    public Observable<ChatMessageDeliveredEvent> observeMessageDelivered() {
        return socket.observeMessageDelivered();
    }

    @Override
    public Observable<ChatMessageSeenEvent> observeMessageSeen() {
        return socket.observeMessageSeen();
    }

    @Override
    public Observable<ChatUserActionEvent> observeUserActions() {
        return socket.observeUserActions();
    }

    @Override
    public Observable<ChatUsersChangeEvent> observeUsersChange() {
        return socket.observeUsersChange();
    }

    @Override
    public Observable<Unit> watchConversations(List<String> images, String conversationId) {
        return socket.sendEvent("conversation-watch", new ChatWatchEvent(images, conversationId));
    }

    @Override
    public Observable<Unit> sendMessageEvent(String conversationId, String type, String text) {
        return socket.sendEvent(conversationId, new UserActionEvent(type, text));
    }
}
