/*
 * Declares local post storage as RxJava Observables. It covers single posts looked up by id,
 * per-language hot-feed and nearby lists, containers keyed by string ids, like and connect
 * counters, removals from news, events and containers, and cache notification.
 */
package all.me.app.data.repository.posts;

import all.me.app.data.IAppBaseLocalDataStore;
import all.me.app.db_entity.PostEntity;

import io.reactivex.Observable;

import java.util.List;

public interface IPostsLocalDataStore extends IAppBaseLocalDataStore {

    Observable<PostEntity> savePost(PostEntity post);

    /**
     * The flag is passed on to the post preparation step; the implementation names it isTop.
     */
    Observable<PostEntity> prepareAndPutPost(PostEntity post, boolean container);

    /**
     * The implementation looks up the container by language only and pages it with skip and limit.
     */
    Observable<List<PostEntity>> getHotFeed(Integer minTimestamp, Integer skip, Integer limit, String feedType, String language);

    Observable<PostEntity> addPostToContainer(String myProfileId, PostEntity post);

    Observable<PostEntity> addPostToContainerAndSave(String myProfileId, PostEntity post, boolean isNews);

    /**
     * When replace is true, an existing container is emptied before the posts are added; otherwise
     * they are appended.
     */
    Observable<Boolean> putPostsToContainer(String lang, List<PostEntity> posts, boolean replace);

    /**
     * connect true adds one like, false removes one, never going below zero.
     */
    Observable<PostEntity> updatePostLikes(String fullHash, boolean connect);

    Observable<Boolean> putPostsToHotFeed(List<PostEntity> posts, String lang, boolean replace);

    Observable<PostEntity> removePostFromNews(PostEntity post);

    Observable<List<PostEntity>> getNearbyPosts(String lang, Integer offset, Integer limit);

    Observable<Boolean> savePostsToContainer(String language, List<PostEntity> posts, boolean replace);

    Observable<Boolean> removePostFromContainer(String containerId, String postId);

    Observable<PostEntity> updatePostConnects(String fullHash, boolean connect);

    Observable<PostEntity> removePostFromEvents(PostEntity post);

    Observable<Boolean> putNearbyPosts(String lang, List<PostEntity> posts, boolean clear);

    /**
     * Matches the post by its origin id, not by its own id.
     */
    Observable<Boolean> removePostFromContainerAsync(String containerId, String fullHash);

    Observable<Boolean> clearCache();

    Observable<PostEntity> getPost(String postId);

    Observable<List<PostEntity>> getHotFeedByLang(String lang);

    Observable<PostEntity> getCachedPost(String postId);

    Observable<List<PostEntity>> getNearbyPostsByLang(String lang);

    Observable<Boolean> removeNewsById(String id);

    Observable<Boolean> deletePost(String id);

    /**
     * Names the key used to store a post collection as a container.
     */
    enum PostCollection {
        NEARBY("POSTS_NEARBY");

        private final String value;

        PostCollection(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value + '.';
        }
    }
}
