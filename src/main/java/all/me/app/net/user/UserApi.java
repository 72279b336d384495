/*
 * Declares the Retrofit endpoints for users: nearby and search lookups, profile and notification
 * settings, posts with their comments, likes and connects, subscriptions, blacklist, suspension
 * and account lifecycle. Path segments are filled from the userId, postId and commentId arguments,
 * and Retrofit drops null query values from the URL. Responses are wrapped in ApiResponse except
 * exportUserData, which returns a bare Object body. Because every return type is
 * Observable<Response<...>>, HTTP error codes come back as Responses and only transport failures
 * end the stream with an error.
 */
package all.me.app.net.user;

import all.me.app.db_entity.CommentEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.model.user.CreateCommentRequest;
import all.me.app.net.model.user.FirebaseToken;
import all.me.app.net.model.user.Location2;
import all.me.app.net.model.user.NotificationCounter;
import all.me.app.net.model.user.ProfileSettings;
import all.me.app.net.model.user.PushNotificationSettings;
import all.me.app.net.model.user.ObjectReference;
import all.me.app.net.model.user.OnOffSetting;
import all.me.app.net.model.user.PostBody;
import all.me.app.net.model.user.UserProfileUpdate;
import all.me.app.net.model.user.UserReportRequest;
import all.me.app.net.paging.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * getNearbyUsers and searchUsers share the users/ path and differ only in their query. Here
     * lat, lng and radius are primitives, so all three are always sent, while a null skip or limit
     * is omitted.
     */
    @GET("users/")
    Observable<Response<ApiResponse<List<UserEntity>>>> getNearbyUsers(
            @Query("lat") double lat,
            @Query("lng") double lng,
            @Query("radius") int radius,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit);

    /**
     * Every filter is a boxed type, so passing null for search, gender or an age bound leaves that
     * filter out entirely. With all arguments null the request is a bare users/ call.
     */
    @GET("users/")
    Observable<Response<ApiResponse<List<UserEntity>>>> searchUsers(
            @Query("sort") Integer sort,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit,
            @Query("sortby") String sortby,
            @Query("search") String search,
            @Query("gender") Integer gender,
            @Query("agefrom") Integer agefrom,
            @Query("ageto") Integer ageto);

    @GET("resolve/{object_id}")
    Observable<Response<ApiResponse<ObjectReference>>> resolveObject(
            @Path("object_id") String objectId);

    @POST("users/{user_id}/settings/privacy")
    Observable<Response<ApiResponse<Boolean>>> updatePrivacySettings(
            @Path("user_id") String userId,
            @Body UserReportRequest body);

    @POST("users/{user_id}/settings/account")
    Observable<Response<ApiResponse<Boolean>>> updateAccountSettings(
            @Path("user_id") String userId,
            @Body UserProfileUpdate body);

    @POST("users/{user_id}/posts")
    Observable<Response<ApiResponse<String>>> createPost(
            @Path("user_id") String userId,
            @Body PostBody body);

    /**
     * Registration and unregisterFirebaseToken use the same path and FirebaseToken body; only the
     * method, POST or DELETE, differs.
     */
    @POST("users/{user_id}/push/firebase")
    Observable<Response<ApiResponse<Boolean>>> registerFirebaseToken(
            @Path("user_id") String userId,
            @Body FirebaseToken body);

    /**
     * updateProfileSettings uses the same path. Only the body type, Location2 here and
     * ProfileSettings there, tells the two requests apart.
     */
    @POST("users/{user_id}/settings/profile")
    Observable<Response<ApiResponse<Boolean>>> updateProfile(
            @Path("user_id") String userId,
            @Body Location2 body);

    @POST("users/{user_id}/settings/profile")
    Observable<Response<ApiResponse<Boolean>>> updateProfileSettings(
            @Path("user_id") String userId,
            @Body ProfileSettings body);

    @HTTP(method = "DELETE", path = "users/{user_id}", hasBody = true)
    Observable<Response<ApiResponse<Boolean>>> deleteUser(
            @Path("user_id") String userId,
            @Body Boolean isPermanent);

    @GET("users/{user_id}/subscriber")
    Observable<Response<ApiResponse<List<UserEntity>>>> getSubscribers(
            @Path("user_id") String userId,
            @Query("sort") Integer sort,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit,
            @Query("sortby") String sortby,
            @Query("search") String search,
            @Query("gender") Integer gender,
            @Query("agefrom") Integer agefrom,
            @Query("ageto") Integer ageto);

    /**
     * Posts are paged by a cursor instead of by skip as in the user lists: offsetby names the
     * field and offset holds its value, both as strings. getPostComments pages the same way.
     */
    @GET("users/{user_id}/posts")
    Observable<Response<ApiResponse<List<PostEntity>>>> getUserPosts(
            @Path("user_id") String userId,
            @Query("sort") Integer sort,
            @Query("sortby") String sortby,
            @Query("offsetby") String offsetby,
            @Query("offset") String offset,
            @Query("limit") Integer limit);

    /**
     * Although the path names a single id, the payload is typed as a list of UserEntity.
     */
    @GET("users/{user_id}")
    Observable<Response<ApiResponse<List<UserEntity>>>> getUser(
            @Path("user_id") String userId,
            @Query("ad") String ad);

    /**
     * category_name selects one push category to switch, and getPushNotificationSettings reads all
     * of them back in one PushNotificationSettings.
     */
    @POST("users/{user_id}/settings/notifications/push/{category_name}")
    Observable<Response<ApiResponse<Boolean>>> updatePushNotificationSettings(
            @Path("user_id") String userId,
            @Path("category_name") String categoryName,
            @Body OnOffSetting body);

    @POST("users/{user_id}/posts/{post_id}")
    Observable<Response<ApiResponse<Boolean>>> updatePost(
            @Path("user_id") String userId,
            @Path("post_id") String postId,
            @Body PostBody postData);

    /**
     * Connects and likes of a post are paged with skip and limit, with sort and sortby before them
     * in the argument list, unlike the user searches, where sortby follows limit.
     */
    @GET("users/{user_id}/posts/{post_id}/connects")
    Observable<Response<ApiResponse<List<UserEntity>>>> getPostConnects(
            @Path("user_id") String userId,
            @Path("post_id") String postId,
            @Query("sort") Integer sort,
            @Query("sortby") String sortby,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit);

    @GET("users/{user_id}/posts/{post_id}/comments")
    Observable<Response<ApiResponse<List<CommentEntity>>>> getPostComments(
            @Path("user_id") String userId,
            @Path("post_id") String postId,
            @Query("sort") Integer sort,
            @Query("sortby") String sortby,
            @Query("offsetby") String offsetby,
            @Query("offset") String offset,
            @Query("limit") Integer limit);

    /**
     * Both fields arguments map to the same key, so two non-null values give fields=a&fields=b and
     * a null one is dropped. The payload is read as NotificationCounter entries, even though the
     * path matches getUser.
     */
    @GET("users/{user_id}")
    Observable<Response<ApiResponse<List<NotificationCounter>>>> getUserFields(
            @Path("user_id") String userId,
            @Query("fields") String fields,
            @Query("fields") String morefields);

    /**
     * The ad value goes in the query while the comment itself is the body; the payload is a
     * String, as in createPost.
     */
    @POST("users/{user_id}/posts/{post_id}/comments")
    Observable<Response<ApiResponse<String>>> createComment(
            @Path("user_id") String userId,
            @Path("post_id") String postId,
            @Query("ad") String adId,
            @Body CreateCommentRequest body);

    @GET("users/{user_id}/posts/{post_id}/comments/{comment_id}")
    Observable<Response<ApiResponse<List<CommentEntity>>>> getComment(
            @Path("user_id") String userId,
            @Path("post_id") String postId,
            @Path("comment_id") String commentId,
            @Query("fields") String fields);

    /**
     * One subscription path serves three calls. GET lists with the same filters as searchUsers,
     * POST subscribes with an optional ad query, and this DELETE removes the subscription.
     */
    @DELETE("users/{user_id}/subscription")
    Observable<Response<ApiResponse<Boolean>>> deleteSubscription(
            @Path("user_id") String userId);

    @HTTP(method = "DELETE", path = "users/{user_id}/push/firebase", hasBody = true)
    Observable<Response<ApiResponse<Boolean>>> unregisterFirebaseToken(
            @Path("user_id") String userId,
            @Body FirebaseToken body);

    @GET("users/{user_id}/subscription")
    Observable<Response<ApiResponse<List<UserEntity>>>> getSubscription(
            @Path("user_id") String userId,
            @Query("sort") Integer sort,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit,
            @Query("sortby") String sortby,
            @Query("search") String search,
            @Query("gender") Integer gender,
            @Query("agefrom") Integer agefrom,
            @Query("ageto") Integer ageto);

    @POST("users/{user_id}/subscription")
    Observable<Response<ApiResponse<Boolean>>> subscribe(
            @Path("user_id") String userId,
            @Query("ad") String adId);

    @GET("users/{user_id}/posts/{post_id}/likes")
    Observable<Response<ApiResponse<List<UserEntity>>>> getPostLikes(
            @Path("user_id") String userId,
            @Path("post_id") String postId,
            @Query("sort") Integer sort,
            @Query("sortby") String sortby,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit);

    /**
     * getPost, like getComment, takes a fields query and reads a list even though the path ids
     * name one item.
     */
    @GET("users/{user_id}/posts/{post_id}")
    Observable<Response<ApiResponse<List<PostEntity>>>> getPost(
            @Path("user_id") String userId,
            @Path("post_id") String postId,
            @Query("fields") String fields);

    /**
     * blacklist, suspended, advertiser and beneficiary each pair a bodyless POST with a bodyless
     * DELETE on one path, with the user id as the only input.
     */
    @POST("users/{user_id}/blacklist")
    Observable<Response<ApiResponse<Boolean>>> addToBlacklist(
            @Path("user_id") String userId);

    @DELETE("users/{user_id}/posts/{post_id}")
    Observable<Response<ApiResponse<Boolean>>> deletePost(
            @Path("user_id") String userId,
            @Path("post_id") String postId);

    /**
     * addPostConnect and likePost take an optional ad query, while their DELETE counterparts take
     * only the path ids.
     */
    @POST("users/{user_id}/posts/{post_id}/connects")
    Observable<Response<ApiResponse<Boolean>>> addPostConnect(
            @Path("user_id") String userId,
            @Path("post_id") String postId,
            @Query("ad") String adId);

    @DELETE("users/{user_id}/blacklist")
    Observable<Response<ApiResponse<Boolean>>> removeFromBlacklist(
            @Path("user_id") String userId);

    @DELETE("users/{user_id}/posts/{post_id}/connects")
    Observable<Response<ApiResponse<Boolean>>> removePostConnect(
            @Path("user_id") String userId,
            @Path("post_id") String postId);

    @POST("users/{user_id}/posts/{post_id}/likes")
    Observable<Response<ApiResponse<Boolean>>> likePost(
            @Path("user_id") String userId,
            @Path("post_id") String postId,
            @Query("ad") String adId);

    @POST("users/{user_id}/suspended")
    Observable<Response<ApiResponse<Boolean>>> suspendUser(
            @Path("user_id") String userId);

    @DELETE("users/{user_id}/posts/{post_id}/likes")
    Observable<Response<ApiResponse<Boolean>>> unlikePost(
            @Path("user_id") String userId,
            @Path("post_id") String postId);

    @DELETE("users/{user_id}/posts/{post_id}/comments/{comment_id}")
    Observable<Response<ApiResponse<Boolean>>> deleteComment(
            @Path("user_id") String userId,
            @Path("post_id") String postId,
            @Path("comment_id") String commentId);

    @DELETE("users/{user_id}/suspended")
    Observable<Response<ApiResponse<Boolean>>> unsuspendUser(
            @Path("user_id") String userId);

    @POST("users/{user_id}/settings/advertiser")
    Observable<Response<ApiResponse<Boolean>>> enableAdvertiser(
            @Path("user_id") String userId);

    @DELETE("users/{user_id}/settings/advertiser")
    Observable<Response<ApiResponse<Boolean>>> disableAdvertiser(
            @Path("user_id") String userId);

    @POST("users/{user_id}/settings/beneficiary")
    Observable<Response<ApiResponse<Boolean>>> enableBeneficiary(
            @Path("user_id") String userId);

    @DELETE("users/{user_id}/settings/beneficiary")
    Observable<Response<ApiResponse<Boolean>>> disableBeneficiary(
            @Path("user_id") String userId);

    /**
     * The body is parsed into a plain Object instead of an ApiResponse, so callers must inspect it
     * themselves rather than rely on the wrapper's unwrapping.
     */
    @POST("users/{user_id}/settings/export")
    Observable<Response<Object>> exportUserData(
            @Path("user_id") String userId);

    /**
     * A bodyless POST on the restore path, the counterpart of deleteUser.
     */
    @POST("users/{user_id}/restore")
    Observable<Response<ApiResponse<Boolean>>> restoreUser(
            @Path("user_id") String userId);

    @GET("users/{user_id}/settings/notifications/push")
    Observable<Response<ApiResponse<PushNotificationSettings>>> getPushNotificationSettings(
            @Path("user_id") String userId);
}
