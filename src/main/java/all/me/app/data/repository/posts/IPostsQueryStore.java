/*
 * Declares the query side of post access. It covers reading cached posts (offline, nearby, hot
 * feed), syncing lists from the server into a MetaEntity2 result, and liking or connecting posts
 * shown by a user or a magazine.
 */
package all.me.app.data.repository.posts;

import all.me.app.db_entity.PostEntity;
import all.me.core.db_entity.MetaEntity2;

import io.reactivex.Observable;

import java.util.List;

import androidx.core.util.Pair;

/**
 * Query side of the post repository. getHotFeed here takes (timestamp, skip, limit), the same
 * order as IPostsLocalDataStore.getHotFeed, which puts minTimestamp first; IPostsRemoteDataStore
 * takes (skip, limit, timestamp), so code passing arguments between the two must reorder them.
 */
public interface IPostsQueryStore {

    Observable<List<PostEntity>> getHotFeedContinued(String lang);

    Observable<PostEntity> getPostOffline(String postId);

    Observable<List<PostEntity>> getNearbyPostsByKey(String lang);

    Observable<List<PostEntity>> getNearbyPosts(String lang, Integer offset, Integer limit);

    /**
     * Nearby sync takes coordinates as doubles; the page starts at offset and holds up to limit
     * items.
     */
    Observable<MetaEntity2> syncNearbyPosts(String lang, double latitude, double longitude, int offset, Integer limit);

    Observable<MetaEntity2> syncHotFeed(Integer type, Integer offset, Integer limit, String feedType, String lang, boolean clearDb);

    Observable<MetaEntity2> syncUserPosts(String userId, String extraId, Integer offset, boolean clearDb);

    Observable<MetaEntity2> syncMagazinePage(String magazineId, String userId, Integer offset, boolean clearDb);

    Observable<PostEntity> getPostsByNickname(String postId);

    Observable<PostEntity> syncPost(String userId, String postId, String userCollection);

    Observable<PostEntity> syncUserPost(String userId, String postId);

    Observable<PostEntity> getPost(String postId);

    Observable<List<PostEntity>> getHotFeed(Integer minTimestamp, Integer offset, Integer limit, String feedType, String lang);

    Observable<PostEntity> likeUserPost(String userId, String postId, String adId, boolean myLike);

    Observable<PostEntity> likeMagazinePost(String magazineId, String postId, String adId, boolean myLike);

    /**
     * Connect calls return the updated post paired with a Boolean, so both reach the caller in one
     * emission.
     */
    Observable<Pair<PostEntity, Boolean>> connectUserPost(String targetPostId, String requestUserId, String requestPostId, String originId, String sourceId, boolean myFollow);

    Observable<Pair<PostEntity, Boolean>> connectMagazinePost(String targetPostId, String magazineId, String requestPostId, String originId, String sourceId, boolean myFollow);

    Observable<Boolean> notifyPost(String postId);
}
