/*
 * Declares the network-side magazine operations, extending the posts remote store. These include
 * paged magazine and user listings wrapped in ListResponse, single-magazine lookup, and creating,
 * editing, subscribing to and deleting magazines and their posts. Every method returns an RxJava
 * stream. getMagazineByKey is the only one returning a Single, so it yields one magazine or an
 * error rather than a sequence.
 */
package all.me.app.data.repository.magazine;

import all.me.app.data.repository.posts.IPostsRemoteDataStore;
import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.model.post.GroupInfo;
import all.me.app.net.model.post.PostContent;
import all.me.app.net.paging.ListResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IMagazineRemoteDataStore extends IPostsRemoteDataStore {
    Observable<ListResponse<MagazineEntity>> getMagazinesPage(Integer on, Integer ow, String str, Integer num, String str2);

    /**
     * Takes a coordinate pair with offset and limit for paging, unlike the other listings, which
     * are keyed by strings.
     */
    Observable<ListResponse<MagazineEntity>> getMagazinesNearby(double latitude, double longitude, Integer offset, Integer limit);

    Observable<ListResponse<MagazineEntity>> getUserMagazines(String str, Integer on, Integer ow, String str2, Integer num, String str3, Integer num2);

    Observable<ListResponse<MagazineEntity>> getAdministeredMagazines(String magazineId, Integer offset, Integer limit);

    /**
     * Needs both the id and a language, and completes with exactly one value or fails.
     */
    Single<MagazineEntity> getMagazineByKey(String id, String lang);

    Observable<MagazineEntity> createMagazine(GroupInfo groupInfo);

    Observable<ListResponse<UserEntity>> getPostConnects(String str, String str2, int on, Integer ow);

    Observable<ListResponse<UserEntity>> getPostLikes(String str, String str2, int on, Integer ow);

    Observable<ListResponse<UserEntity>> getModerators(String magazineId, Integer offset, Integer limit, String query);

    Observable<ListResponse<UserEntity>> getSubscribers(String str, Integer on, Integer ow, String str2);

    /**
     * Returns a plain list without the ListResponse wrapper that getPostLikes uses for the same
     * kind of data.
     */
    Observable<List<UserEntity>> getPostLikesList(String id, String sort, Integer offset, String query, Integer category, Integer relation);

    /**
     * Emits a String from creation, whereas the update and delete calls below emit only a Boolean.
     */
    Observable<String> createMagazinePost(String magazineId, PostContent postContent);

    Observable<Boolean> updateMagazinePost(String magazineId, String recordId, PostContent content);

    Observable<Boolean> deletePost(String magazineId, String pPostId);

    Observable<Boolean> updateMagazine(String magazineId, GroupInfo groupInfo);

    /**
     * One call serves both directions, chosen by isSubscribe, with isClosed passed alongside.
     */
    Observable<Boolean> subscribeOrUnsubscribe(String magazineId, String userId, boolean isSubscribe, boolean isClosed);

    Observable<Boolean> deleteMagazine(String magazineId);

    Observable<Boolean> loadMagazineDetails(String str);

    /**
     * Like getPostLikesList, this emits a bare list instead of a ListResponse page.
     */
    Observable<List<MagazineEntity>> getRandomMagazines(Integer on, Integer ow, String str);
}
