/*
 * Declares the Retrofit endpoints for conversations and messages, which ChatApi turns into a
 * proxy. Each method returns the raw Response around an ApiResponse so status and body can be
 * checked before unwrapping. Identifiers travel in the {conversation_id} path segment, in query
 * parameters or in a request body, depending on the call. Both list queries share the sort,
 * sortby, skip and limit parameters.
 */
package all.me.app.net.chat;

import all.me.app.db_entity.ChatEntity;
import all.me.app.db_entity.MessageEntity;
import all.me.app.net.model.chat.ChangeConversationInfoRequest;
import all.me.app.net.model.chat.ChangeConversationUsersRequest;
import all.me.app.net.model.chat.CreateConversationRequest;
import all.me.app.net.model.chat.CreateMessageRequest;
import all.me.app.net.model.chat.DeleteMessagesRequest;
import all.me.app.net.model.chat.LeaveFromConversationsRequest;
import all.me.app.net.model.chat.MessagesDeliveredRequest;
import all.me.app.net.model.chat.MessagesRequest;
import all.me.app.net.paging.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatService {

    /**
     * The create, send, leave and delivered calls have no path parameters and carry everything in
     * the body.
     */
    @POST("conversations")
    Observable<Response<ApiResponse<ChatEntity>>> createConversation(@Body CreateConversationRequest request);

    @POST("conversations/messages")
    Observable<Response<ApiResponse<MessageEntity>>> createMessage(@Body CreateMessageRequest request);

    @POST("conversations/leave")
    Observable<Response<ApiResponse<Boolean>>> leaveConversation(@Body LeaveFromConversationsRequest request);

    @POST("conversations/messages/delivered")
    Observable<Response<ApiResponse<Boolean>>> markMessagesDelivered(@Body MessagesDeliveredRequest request);

    @GET("conversations/{conversation_id}")
    Observable<Response<ApiResponse<ChatEntity>>> getConversation(@Path("conversation_id") String chatId);

    /**
     * PUT changes the conversation's info and answers with the updated ChatEntity.
     */
    @PUT("conversations/{conversation_id}")
    Observable<Response<ApiResponse<ChatEntity>>> updateConversation(@Path("conversation_id") String chatId,
                                                                     @Body ChangeConversationInfoRequest request);

    /**
     * Adds users with POST. Removal below uses the same path and body type with DELETE.
     */
    @POST("/conversations/{conversation_id}/users")
    Observable<Response<ApiResponse<ChatEntity>>> addConversationUsers(@Path("conversation_id") String chatId,
                                                                       @Body ChangeConversationUsersRequest request);

    @HTTP(method = "DELETE", path = "conversations/{conversation_id}/messages", hasBody = true)
    Observable<Response<ApiResponse<Boolean>>> deleteConversationMessages(@Path("conversation_id") String chatId,
                                                                          @Body DeleteMessagesRequest request);

    /**
     * Marking read uses PUT with the conversation id in the path. Marking delivered above is a
     * POST with no path parameter.
     */
    @PUT("conversations/{conversation_id}/messages/read")
    Observable<Response<ApiResponse<Boolean>>> markMessagesRead(@Path("conversation_id") String chatId,
                                                                @Body MessagesRequest request);

    /**
     * Retrofit drops null arguments from the query string, so callers can skip filtering or paging
     * by passing null.
     */
    @GET("conversations")
    Observable<Response<ApiResponse<List<ChatEntity>>>> getConversations(@Query("nameFilter") String nameFilter,
                                                                         @Query("sort") Integer sort, @Query("sortby") String sortBy,
                                                                         @Query("skip") Integer skip, @Query("limit") Integer limit);

    @HTTP(method = "DELETE", path = "/conversations/{conversation_id}/users", hasBody = true)
    Observable<Response<ApiResponse<ChatEntity>>> removeConversationUsers(@Path("conversation_id") String chatId,
                                                                          @Body ChangeConversationUsersRequest request);

    /**
     * Pages messages with skip and limit. ChatApi turns the returned list into a ListResponse.
     */
    @GET("conversations/{conversation_id}/messages")
    Observable<Response<ApiResponse<List<MessageEntity>>>> getConversationMessages(@Path("conversation_id") String chatId,
                                                                                   @Query("sort") Integer sort, @Query("sortby") String sortBy,
                                                                                   @Query("skip") Integer skip, @Query("limit") Integer limit);
}
