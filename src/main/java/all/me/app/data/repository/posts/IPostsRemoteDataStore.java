package all.me.app.data.repository.posts;

import all.me.app.db_entity.PostEntity;
import all.me.app.net.paging.ListResponse;

import io.reactivex.Observable;

/**
 * Network side of the post repository. List calls return ListResponse pages, not plain lists.
 */
public interface IPostsRemoteDataStore {

    Observable<ListResponse<PostEntity>> getHotFeed(Integer skip, Integer limit, Integer minTimestamp, String feedType, String language);

    Observable<ListResponse<PostEntity>> getPostsByContainer(String lang, String containerId, Integer limit);

    /**
     * Like, connect, favorite and direction calls all name the post by both hexId and fullHash,
     * plus the container it is shown in.
     */
    Observable<Boolean> setPostLike(String hexId, String fullHash, String containerId, boolean connect);

    Observable<ListResponse<PostEntity>> getNearbyPostsByCoords(double lat, double lng, Integer offset, Integer limit);

    Observable<ListResponse<PostEntity>> getPostsFromRemoteContainer(String container, String containerListType, Integer limit);

    Observable<Boolean> setPostConnect(String hexId, String fullHash, String containerId, boolean connect);

    Observable<PostEntity> getRemotePost(String postId, String shareId);

    Observable<Boolean> setPostFavorite(String hexId, String fullHash, String containerId, boolean inFav);

    Observable<PostEntity> getSharedPost(String shareId, String containerId);

    Observable<Boolean> setPostConnectDirection(String hexId, String fullHash, String containerId, boolean direction);
}
