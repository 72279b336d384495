package all.me.app.data.repository.posts;

import all.me.app.db_entity.PostEntity;
import all.me.core.db_entity.MetaEntity2;

import io.reactivex.Observable;

import java.util.List;

import androidx.core.util.Pair;

/**
 * Query side of the post repository. getHotFeed here takes (skip, limit, timestamp), the same
 * order as IPostsRemoteDataStore. IPostsLocalDataStore.getHotFeed puts minTimestamp first, so code
 * passing arguments between the two must reorder them.
 */
public interface IPostsQueryStore {

    Observable<List<PostEntity>> queryHotFeed(Integer skip, Integer limit, Integer timestamp, String feedType, String language);

    /**
     * The meta queries return MetaEntity2 rather than posts, and several take isGuest as an extra
     * input.
     */
    Observable<MetaEntity2> queryHotFeedMeta(Integer skip, Integer limit, Integer minTimestamp, String feedType, String lang, boolean isGuest);

    Observable<MetaEntity2> queryNearbyMeta(String lang, double lat, double lng, int radius, Integer limit);

    Observable<MetaEntity2> queryContainerMeta(String containerId, String containerListType, Integer limit, boolean isGuest);

    Observable<PostEntity> queryPost(String fullHash, String hexId, String lang);

    Observable<Pair<PostEntity, Boolean>> queryPostWithFlag(String fullHash, String hexId, String lang, String containerId, String containerListType, boolean isGuest);

    Observable<PostEntity> queryPostByOrigin(String fullHash, String hexId, String postType, boolean audioPresent);

    Observable<MetaEntity2> queryMetaByOwner(String uuid, String profileId, Integer pageSize, boolean isGuest);

    Observable<Pair<PostEntity, Boolean>> queryPostWithFlagAlt(String shareId, String hexId, String lang, String containerId, String collection, boolean isGuest);

    Observable<PostEntity> queryPostAlt(String fullHash, String hexId, String collection, boolean isGuest);

    Observable<List<PostEntity>> queryPostsByTag(String tag, Integer skip, Integer limit);

    Observable<PostEntity> queryPostByIds(String hexId, String fullHash);

    Observable<List<PostEntity>> queryPostsByLang(String lang);

    Observable<PostEntity> queryLatestPost(String containerId);

    Observable<List<PostEntity>> queryPostsByUser(String userId);

    Observable<PostEntity> queryPostByHex(String hex);

    Observable<PostEntity> queryFirstPost(String container);

    Observable<Boolean> queryPostExists(String postId);
}
