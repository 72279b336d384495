/*
 * Declares the Retrofit endpoints for magazines, their posts, comments, likes, connects,
 * subscriptions and moderators, plus user-scoped magazine listings. Each method returns an
 * Observable of the raw Retrofit Response wrapping an ApiResponse, so HTTP error statuses arrive
 * as emitted responses rather than stream errors and must be unwrapped by the caller. Lists page
 * in two ways: skip and limit counts for magazines and users, and offsetby and offset pairs for
 * posts and comments. Boxed query parameters left null are dropped from the URL, and path ids are
 * URL-encoded, so a slash in an id stays inside its segment.
 */
package all.me.app.net.magazine;

import all.me.app.db_entity.CommentEntity;
import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.model.post.GroupInfo;
import all.me.app.net.model.post.PostContent;
import all.me.app.net.model.user.CreateCommentRequest;
import all.me.app.net.paging.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MagazineApi {

    /**
     * Primitive lat, lng and radius are always sent; as with every boxed parameter here, a null
     * skip or limit is omitted from the query.
     */
    @GET("magazines/")
    Observable<Response<ApiResponse<List<MagazineEntity>>>> fetchNearbyMagazines(@Query("lat") double lat,
                                                                        @Query("lng") double lng,
                                                                        @Query("radius") int radius,
                                                                        @Query("skip") Integer skip,
                                                                        @Query("limit") Integer limit);

    /**
     * Creates a magazine from the GroupInfo body and returns the stored entity.
     */
    @POST("magazines/")
    Observable<Response<ApiResponse<MagazineEntity>>> createMagazine(@Body GroupInfo groupInfo);

    /**
     * min is sent alongside limit and lang; any of them left null is left off the request.
     */
    @GET("magazines/random")
    Observable<Response<ApiResponse<List<MagazineEntity>>>> fetchRandomMagazines(@Query("limit") Integer limit,
                                                                        @Query("min") Integer min,
                                                                        @Query("lang") String lang);

    /**
     * Uses the same GET path as fetchNearbyMagazines, differing only in the query parameters sent.
     */
    @GET("magazines/")
    Observable<Response<ApiResponse<List<MagazineEntity>>>> searchMagazines(@Query("skip") Integer skip,
                                                                   @Query("limit") Integer limit,
                                                                   @Query("search") String search,
                                                                   @Query("sort") Integer sort,
                                                                   @Query("sortby") String sortBy);

    /**
     * The DELETE counterpart of subscribeMagazine on the same subscription path.
     */
    @DELETE("magazines/{magazine_id}/subscription")
    Observable<Response<ApiResponse<Boolean>>> unsubscribeMagazine(@Path("magazine_id") String magazineId);

    /**
     * Takes the same GroupInfo body as createMagazine but returns only a Boolean, not the updated
     * entity.
     */
    @POST("magazines/{magazine_id}/settings")
    Observable<Response<ApiResponse<Boolean>>> updateMagazineSettings(@Path("magazine_id") String magazineId,
                                                             @Body GroupInfo groupInfo);

    /**
     * skip and limit are primitives here, so they are always sent, unlike the boxed paging values
     * elsewhere; a null fullName is dropped.
     */
    @GET("magazines/{magazine_id}/moders")
    Observable<Response<ApiResponse<List<UserEntity>>>> fetchMagazineModerators(@Path("magazine_id") String magazineId,
                                                                       @Query("skip") int skip,
                                                                       @Query("limit") int limit,
                                                                       @Query("fullName") String fullName);

    /**
     * Returns a String in the ApiResponse, unlike updatePost, which returns a Boolean for the same
     * PostContent body.
     */
    @POST("magazines/{magazine_id}/posts")
    Observable<Response<ApiResponse<String>>> createPost(@Path("magazine_id") String magazineId,
                                                @Body PostContent postContent);

    /**
     * Lists magazines the given user administers, paged by skip and limit.
     */
    @GET("users/{user_id}/magazines/administrators")
    Observable<Response<ApiResponse<List<MagazineEntity>>>> fetchAdministeredMagazines(@Path("user_id") String userId,
                                                                              @Query("skip") Integer skip,
                                                                              @Query("limit") Integer limit);
    /**
     * Combines sorting, paging and optional filters on name, gender and an age range; any filter
     * left null is omitted, so only the filters actually set reach the server.
     */
    @GET("magazines/{magazine_id}/subscriber")
    Observable<Response<ApiResponse<List<UserEntity>>>> fetchMagazineSubscribers(@Path("magazine_id") String magazineId,
                                                                        @Query("sort") Integer sort,
                                                                        @Query("skip") Integer skip,
                                                                        @Query("limit") Integer limit,
                                                                        @Query("sortby") String sortBy,
                                                                        @Query("fullName") String fullname,
                                                                        @Query("gender") Integer gender,
                                                                        @Query("agefrom") Integer ageFrom,
                                                                        @Query("ageto") Integer ageTo);

    /**
     * category narrows the user's magazine list alongside search and sort.
     */
    @GET("users/{user_id}/magazines/all")
    Observable<Response<ApiResponse<List<MagazineEntity>>>> fetchUserMagazines(@Path("user_id") String userId,
                                                                      @Query("skip") Integer skip,
                                                                      @Query("limit") Integer limit,
                                                                      @Query("search") String search,
                                                                      @Query("sort") Integer sort,
                                                                      @Query("sortby") String sortBy,
                                                                      @Query("category") Integer category);

    /**
     * Pages with an offsetby and offset pair of strings rather than a numeric skip, together with
     * limit.
     */
    @GET("magazines/{magazine_id}/posts")
    Observable<Response<ApiResponse<List<PostEntity>>>> fetchMagazinePosts(@Path("magazine_id") String magazineId,
                                                                  @Query("sort") Integer sort,
                                                                  @Query("sortby") String sortBy,
                                                                  @Query("offsetby") String offsetBy,
                                                                  @Query("offset") String offset,
                                                                  @Query("limit") Integer limit);

    /**
     * The response type is a list even though a single magazine id is addressed.
     */
    @GET("magazines/{magazine_id}")
    Observable<Response<ApiResponse<List<MagazineEntity>>>> fetchMagazine(@Path("magazine_id") String magazineId,
                                                                 @Query("ad") String ad);

    /**
     * POST to the post's own path updates it; DELETE to the same path is deletePost.
     */
    @POST("magazines/{magazine_id}/posts/{post_id}")
    Observable<Response<ApiResponse<Boolean>>> updatePost(@Path("magazine_id") String magazineId,
                                                 @Path("post_id") String postId,
                                                 @Body PostContent postContent);

    /**
     * Users who connected to the post, paged by skip and limit; connectToPost and
     * disconnectFromPost use POST and DELETE on this same path.
     */
    @GET("magazines/{magazine_id}/posts/{post_id}/connects")
    Observable<Response<ApiResponse<List<UserEntity>>>> fetchPostConnections(@Path("magazine_id") String magazineId,
                                                                    @Path("post_id") String postId,
                                                                    @Query("sort") Integer sort,
                                                                    @Query("sortby") String sortBy,
                                                                    @Query("skip") Integer skip,
                                                                    @Query("limit") Integer limit);

    /**
     * Comments page by offsetby and offset like fetchMagazinePosts, not by skip.
     */
    @GET("magazines/{magazine_id}/posts/{post_id}/comments")
    Observable<Response<ApiResponse<List<CommentEntity>>>> fetchPostComments(@Path("magazine_id") String magazineId,
                                                                    @Path("post_id") String postId,
                                                                    @Query("sort") Integer sort,
                                                                    @Query("sortby") String sortBy,
                                                                    @Query("offsetby") String offsetBy,
                                                                    @Query("offset") String offset,
                                                                    @Query("limit") Integer limit);

    /**
     * fields is sent as one string and omitted when null; the result is a list though one post id
     * is addressed.
     */
    @GET("magazines/{magazine_id}/posts/{post_id}")
    Observable<Response<ApiResponse<List<PostEntity>>>> fetchPost(@Path("magazine_id") String magazineId,
                                                         @Path("post_id") String postId,
                                                         @Query("fields") String fields);

    /**
     * Returns a String result; the CreateCommentRequest goes in the body while ad goes in the
     * query.
     */
    @POST("magazines/{magazine_id}/posts/{post_id}/comments")
    Observable<Response<ApiResponse<String>>> createComment(@Path("magazine_id") String magazineId,
                                                   @Path("post_id") String postId,
                                                   @Query("ad") String ad,
                                                   @Body CreateCommentRequest requestBody);

    /**
     * Fetches one comment through its three-level path; the response is still a list.
     */
    @GET("magazines/{magazine_id}/posts/{post_id}/comments/{comment_id}")
    Observable<Response<ApiResponse<List<CommentEntity>>>> fetchComment(@Path("magazine_id") String magazineId,
                                                               @Path("post_id") String postId,
                                                               @Path("comment_id") String commentId,
                                                               @Query("fields") String fields);

    /**
     * Deletes the whole magazine; updateMagazine posts to the same path with no body.
     */
    @DELETE("magazines/{magazine_id}")
    Observable<Response<ApiResponse<Boolean>>> deleteMagazine(@Path("magazine_id") String magazineId);

    @DELETE("magazines/{magazine_id}/posts/{post_id}")
    Observable<Response<ApiResponse<Boolean>>> deletePost(@Path("magazine_id") String magazineId,
                                                 @Path("post_id") String postId);
    /**
     * Users who liked the post; likePost and unlikePost use POST and DELETE on this same path.
     */
    @GET("magazines/{magazine_id}/posts/{post_id}/likes")
    Observable<Response<ApiResponse<List<UserEntity>>>> fetchPostLikes(@Path("magazine_id") String magazineId,
                                                              @Path("post_id") String postId,
                                                              @Query("sort") Integer sort,
                                                              @Query("sortby") String sortBy,
                                                              @Query("skip") Integer skip,
                                                              @Query("limit") Integer limit);

    /**
     * Connect, like and subscribe each take an ad query value; their DELETE counterparts do not.
     */
    @POST("magazines/{magazine_id}/posts/{post_id}/connects")
    Observable<Response<ApiResponse<Boolean>>> connectToPost(@Path("magazine_id") String magazineId,
                                                    @Path("post_id") String postId,
                                                    @Query("ad") String ad);

    /**
     * Sends no body or query, only the magazine id in the path.
     */
    @POST("magazines/{magazine_id}")
    Observable<Response<ApiResponse<Boolean>>> updateMagazine(@Path("magazine_id") String magazineId);

    /**
     * Reverses connectToPost on the same path and takes no ad value.
     */
    @DELETE("magazines/{magazine_id}/posts/{post_id}/connects")
    Observable<Response<ApiResponse<Boolean>>> disconnectFromPost(@Path("magazine_id") String magazineId,
                                                         @Path("post_id") String postId);

    @POST("magazines/{magazine_id}/posts/{post_id}/likes")
    Observable<Response<ApiResponse<Boolean>>> likePost(@Path("magazine_id") String magazineId,
                                               @Path("post_id") String postId,
                                               @Query("ad") String ad);

    /**
     * Reverses likePost on the same path and takes no ad value.
     */
    @DELETE("magazines/{magazine_id}/posts/{post_id}/likes")
    Observable<Response<ApiResponse<Boolean>>> unlikePost(@Path("magazine_id") String magazineId,
                                                 @Path("post_id") String postId);

    /**
     * Needs all three ids to build the path.
     */
    @DELETE("magazines/{magazine_id}/posts/{post_id}/comments/{comment_id}")
    Observable<Response<ApiResponse<Boolean>>> deleteComment(@Path("magazine_id") String magazineId,
                                                    @Path("post_id") String postId,
                                                    @Path("comment_id") String commentId);

    /**
     * Adds a subscription; unsubscribeMagazine issues DELETE on this path.
     */
    @POST("magazines/{magazine_id}/subscription")
    Observable<Response<ApiResponse<Boolean>>> subscribeMagazine(@Path("magazine_id") String magazineId,
                                                        @Query("ad") String ad);

}
