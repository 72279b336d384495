/*
 * Implements the magazine remote data store by forwarding every call to magazinePostsApi, a field
 * inherited from PostsRemoteSourceImpl, and returning its RxJava stream. Most methods pass their
 * arguments through unchanged. The exceptions are these: getMagazineByKey narrows the stream to a
 * Single, getPostLikesList strips the paging wrapper down to a bare list, getPostConnects and
 * getPostLikes fill two slots with null, and subscribeOrUnsubscribe picks one of two endpoints.
 * The class declares no fields of its own, so calls carry no shared state between them.
 */
package all.me.app.data.repository.magazine;

import all.me.app.data.repository.posts.PostsRemoteSourceImpl;
import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.model.post.GroupInfo;
import all.me.app.net.model.post.PostContent;
import all.me.app.net.paging.ListResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public class MagazineRemoteRepository extends PostsRemoteSourceImpl implements IMagazineRemoteDataStore {


    @Override
    public Observable<ListResponse<MagazineEntity>> getMagazinesPage(Integer on, Integer ow, String str, Integer num, String str2) {
        // Arguments reach loadMagazines in the order received; MagazineRepository.syncMagazines
        // passes null for num and str2.
        return this.magazinePostsApi.loadMagazines(on, ow, str, num, str2);
    }

    @Override
    public Observable<ListResponse<MagazineEntity>> getMagazinesNearby(double d, double d2, Integer num, Integer num2) {
        return this.magazinePostsApi.loadNearbyMagazines(d, d2, num, num2);
    }

    @Override
    public Observable<ListResponse<MagazineEntity>> getUserMagazines(String str, Integer on, Integer ow, String str2, Integer num, String str3, Integer num2) {
        // MagazineRepository.syncUserMagazines passes null for num, str3 and num2.
        return this.magazinePostsApi.loadUserMagazines(str, on, ow, str2, num, str3, num2);
    }

    @Override
    public Observable<ListResponse<MagazineEntity>> getAdministeredMagazines(String str, Integer on, Integer ow) {
        return this.magazinePostsApi.loadAdministeredMagazines(str, on, ow);
    }

    @Override
    public Single<MagazineEntity> getMagazineByKey(String str, String str2) {
        // firstOrError keeps only the first item loadMagazine emits; if that stream completes
        // without an item, the Single fails with NoSuchElementException instead of succeeding.
        return this.magazinePostsApi.loadMagazine(str, str2).firstOrError();
    }

    @Override
    public Observable<MagazineEntity> createMagazine(GroupInfo groupInfo) {
        return this.magazinePostsApi.createMagazine(groupInfo);
    }

    @Override
    public Observable<ListResponse<UserEntity>> getPostConnects(String str, String str2, int on, Integer ow) {
        // The two nulls fill the same slots that getPostLikesList fills with its third and
        // fourth arguments.
        return this.magazinePostsApi.loadPostConnects(str, str2, null, null, on, ow);
    }

    @Override
    public Observable<ListResponse<UserEntity>> getPostLikes(String str, String str2, int on, Integer ow) {
        // Unlike getPostLikesList, this keeps the ListResponse wrapper, so callers get its meta
        // along with the items.
        return this.magazinePostsApi.loadPostLikes(str, str2, null, null, on, ow);
    }

    @Override
    public Observable<ListResponse<UserEntity>> getModerators(String str, Integer on, Integer ow, String str2) {
        return this.magazinePostsApi.loadModerators(str, on, ow, str2);
    }

    @Override
    public Observable<ListResponse<UserEntity>> getSubscribers(String str, Integer on, Integer ow, String str2) {
        return this.magazinePostsApi.loadSubscribers(str, on, ow, str2);
    }

    @Override
    public Observable<List<UserEntity>> getPostLikesList(String str, String str2, Integer on, String str3, Integer ow, Integer num) {
        // Only getItems of each page is passed on, so the paging meta is dropped; one list is
        // emitted for each page the API emits.
        return this.magazinePostsApi.loadPostLikes(str, str2, on, str3, ow, num)
                .map(listResponse -> listResponse.getItems());
    }

    @Override
    public Observable<String> createMagazinePost(String magazineId, PostContent content) {
        return this.magazinePostsApi.createPost(magazineId, content);
    }

    @Override
    public Observable<Boolean> updateMagazinePost(String magazineId, String postId, PostContent content) {
        return this.magazinePostsApi.updatePost(magazineId, postId,content);
    }

    @Override
    public Observable<Boolean> deletePost(String magazineId, String pPostId) {
        return this.magazinePostsApi.deletePost(magazineId, pPostId);
    }

    @Override
    public Observable<Boolean> updateMagazine(String magazineId, GroupInfo groupInfo) {
        return this.magazinePostsApi.updateMagazine(magazineId, groupInfo);
    }

    @Override
    public Observable<Boolean> subscribeOrUnsubscribe(String magazineId, String userId, boolean isSubscribe, boolean isClosed) {
        // Subscribing forwards userId and isClosed; unsubscribing sends only magazineId, so those
        // two arguments have no effect on that path.
        return isSubscribe ? this.magazinePostsApi.subscribeToMagazine(magazineId, userId, isClosed) : this.magazinePostsApi.unsubscribeFromMagazine(magazineId);
    }

    @Override
    public Observable<Boolean> deleteMagazine(String str) {
        return this.magazinePostsApi.deleteMagazine(str);
    }

    @Override
    public Observable<Boolean> loadMagazineDetails(String str) {
        // The stream carries only a Boolean; MagazineRepository.recoverMagazine ignores its value
        // and refetches the magazine.
        return this.magazinePostsApi.loadMagazineDetails(str);
    }

    @Override
    public Observable<List<MagazineEntity>> getRandomMagazines(Integer on, Integer ow, String str) {
        return this.magazinePostsApi.loadMagazineList(on, ow, str);
    }
}
