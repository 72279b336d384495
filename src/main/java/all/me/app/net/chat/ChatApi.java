/*
 * Exposes the conversation and message endpoints of ChatService as Observables of parsed payloads.
 * The constructor creates the Retrofit proxy once. Each public method issues one request and
 * unwraps the raw Response through AppService, using handlePagedResponse for the two list queries
 * and handleResponse for the rest. Creating a conversation and sending a message also report
 * analytics events from doOnNext, after the payload has been emitted. Nothing is sent until the
 * returned Observable is subscribed.
 */
package all.me.app.net.chat;

import all.me.app.analytics.AnalyticsTracker;
import all.me.app.db_entity.ChatEntity;
import all.me.app.db_entity.MessageEntity;
import all.me.app.net.api.AppService;
import all.me.app.net.model.chat.ChangeConversationInfoRequest;
import all.me.app.net.model.chat.ChangeConversationUsersRequest;
import all.me.app.net.model.chat.CreateConversationRequest;
import all.me.app.net.model.chat.CreateMessageRequest;
import all.me.app.net.model.chat.DeleteMessagesRequest;
import all.me.app.net.model.chat.LeaveFromConversationsRequest;
import all.me.app.net.model.chat.MessagesDeliveredRequest;
import all.me.app.net.model.chat.MessagesRequest;
import all.me.app.net.paging.ApiResponse;
import all.me.app.net.paging.ListResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.Response;

public class ChatApi {

    /**
     * Retrofit proxy for ChatService, shared by every request this class makes.
     */
    private final ChatService service;
    private final AppService appService;
    private final AnalyticsTracker analytics;

    public ChatApi(AppService appService, AnalyticsTracker analytics) {
        this.appService = appService;
        this.analytics = analytics;
        // Built once here, so each call reuses the proxy instead of recreating it.
        service = appService.getRetrofit(appService.getBaseUrl()).create(ChatService.class);
    }

    /**
     * The arguments go straight to query parameters in the same order, and Retrofit drops any that
     * are null from the URL. The paged handler yields a ListResponse instead of a plain List.
     */
    public Observable<ListResponse<ChatEntity>> getConversations(String nameFilter, Integer sort, String sortBy,
                                                                 Integer skip, Integer limit) {
        return service.getConversations(nameFilter, sort, sortBy, skip, limit)
                .flatMap((Function<Response<ApiResponse<List<ChatEntity>>>, ObservableSource<? extends ListResponse<ChatEntity>>>) appService::handlePagedResponse);
    }

    public Observable<ChatEntity> updateConversation(String chatId, ChangeConversationInfoRequest request) {
        return service.updateConversation(chatId, request)
                .flatMap((Function<Response<ApiResponse<ChatEntity>>, ObservableSource<? extends ChatEntity>>) appService::handleResponse);
    }

    /**
     * Adding and removing users share ChangeConversationUsersRequest and differ only in the HTTP
     * method that ChatService uses.
     */
    public Observable<ChatEntity> addConversationUsers(String chatId, ChangeConversationUsersRequest request) {
        return service.addConversationUsers(chatId, request)
                .flatMap((Function<Response<ApiResponse<ChatEntity>>, ObservableSource<? extends ChatEntity>>) appService::handleResponse);
    }

    public Observable<ChatEntity> removeConversationUsers(String chatId, ChangeConversationUsersRequest request) {
        return service.removeConversationUsers(chatId, request)
                .flatMap((Function<Response<ApiResponse<ChatEntity>>, ObservableSource<? extends ChatEntity>>) appService::handleResponse);
    }

    /**
     * No conversation id is passed in the path; only the request body says which conversations to
     * leave.
     */
    public Observable<Boolean> leaveConversation(LeaveFromConversationsRequest request) {
        return service.leaveConversation(request)
                .flatMap((Function<Response<ApiResponse<Boolean>>, ObservableSource<? extends Boolean>>) appService::handleResponse);
    }

    /**
     * Analytics runs only for a conversation that handleResponse emits. An error or an empty
     * result tracks nothing.
     */
    public Observable<ChatEntity> createConversation(CreateConversationRequest conversationsRequest) {
        return service.createConversation(conversationsRequest)
                .flatMap((Function<Response<ApiResponse<ChatEntity>>, ObservableSource<? extends ChatEntity>>) appService::handleResponse)
                .doOnNext(this::onConversationChanged);
    }

    /**
     * Ignores its argument. In this class it is called only from createConversation.
     */
    private void onConversationChanged(ChatEntity chatEntity) {
        analytics.trackConversationChanged();
    }

    /**
     * The MessageEntity is narrowed to its id before tracking, so subscribers get only the id. A
     * returned message with id "m1" emits "m1" and logs one sent event.
     */
    public Observable<String> sendMessage(CreateMessageRequest request) {
        return service.createMessage(request)
                .flatMap((Function<Response<ApiResponse<MessageEntity>>, ObservableSource<? extends MessageEntity>>) appService::handleResponse)
                .map(ChatApi::getMessageId).doOnNext(this::onMessageSent);
    }

    /**
     * Reads the public id field directly. A message without an id yields null, which RxJava 2's
     * map rejects with an error.
     */
    private static String getMessageId(MessageEntity entity) {
        return entity.id;
    }

    private void onMessageSent(String id) {
        analytics.trackMessageSent();
    }

    public Observable<ChatEntity> getConversation(String conversationId) {
        return service.getConversation(conversationId)
                .flatMap((Function<Response<ApiResponse<ChatEntity>>, ObservableSource<? extends ChatEntity>>) appService::handleResponse);
    }

    /**
     * conversationId fills the path, and the remaining arguments become query parameters as in
     * getConversations.
     */
    public Observable<ListResponse<MessageEntity>> getConversationMessages(String conversationId, Integer sort,
                                                                           String sortBy, Integer skip, Integer limit) {
        return service.getConversationMessages(conversationId, sort, sortBy, skip, limit)
                .flatMap((Function<Response<ApiResponse<List<MessageEntity>>>, ObservableSource<? extends ListResponse<MessageEntity>>>) appService::handlePagedResponse);
    }

    public Observable<Boolean> markMessagesRead(String conversationId, MessagesRequest request) {
        return service.markMessagesRead(conversationId, request)
                .flatMap((Function<Response<ApiResponse<Boolean>>, ObservableSource<? extends Boolean>>) appService::handleResponse);
    }

    /**
     * Unlike markMessagesRead, no conversation id is passed, so only the request body says which
     * messages are meant.
     */
    public Observable<Boolean> markMessagesDelivered(MessagesDeliveredRequest request) {
        return service.markMessagesDelivered(request)
                .flatMap((Function<Response<ApiResponse<Boolean>>, ObservableSource<? extends Boolean>>) appService::handleResponse);
    }

    /**
     * Sent as a DELETE that carries a JSON body; the annotation that allows this is in
     * ChatService.
     */
    public Observable<Boolean> deleteConversationMessages(String conversationId, DeleteMessagesRequest request) {
        return service.deleteConversationMessages(conversationId, request)
                .flatMap((Function<Response<ApiResponse<Boolean>>, ObservableSource<? extends Boolean>>) appService::handleResponse);
    }
}
