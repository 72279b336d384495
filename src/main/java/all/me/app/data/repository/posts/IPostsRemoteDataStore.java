/*
 * Declares server calls for posts. List calls return a ListResponse page, single-post calls return
 * a PostEntity, and like and share calls return a Boolean result.
 */
package all.me.app.data.repository.posts;

import all.me.app.db_entity.PostEntity;
import all.me.app.net.paging.ListResponse;

import io.reactivex.Observable;

public interface IPostsRemoteDataStore {

    Observable<ListResponse<PostEntity>> getNearbyPosts(double lat, double lon, Integer offset, Integer limit);

    /**
     * Coordinates arrive here as strings, unlike getNearbyPosts, which takes doubles.
     */
    Observable<ListResponse<PostEntity>> getUserPosts(Integer type, Integer offset, Integer limit, String lat, String lon);

    Observable<ListResponse<PostEntity>> getAuthorPosts(String userCollection, String userId, Integer offset);

    Observable<PostEntity> getAuthorPost(String postId, String userId);

    Observable<PostEntity> getMagazinePost(String postId, String magazineId);

    /**
     * Magazine pages are bounded by limit, while getAuthorPosts takes an offset instead.
     */
    Observable<ListResponse<PostEntity>> getMagazinePosts(String magazineId, String userId, Integer limit);

    /**
     * Like and share calls name the post, the access token and the author or magazine that shows
     * it.
     */
    Observable<Boolean> likeAuthorPost(String postId, String accessToken, String userId, boolean myLike);

    Observable<Boolean> likeMagazinePost(String postId, String accessToken, String magazineId, boolean myLike);

    Observable<Boolean> shareAuthorPost(String postId, String accessToken, String userId, boolean myFollow);

    Observable<Boolean> shareMagazinePost(String postId, String accessToken, String magazineId, boolean myFollow);
}
