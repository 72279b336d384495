/*
 * Declares the magazine repository that sits above the local and remote stores and extends
 * IPostsQueryStore. It pairs reads of stored magazines, posts and users with sync calls that fetch
 * pages from the network. Read methods emit lists or single entities. Sync methods emit a
 * MetaEntity2 per page, or a Boolean, rather than the items themselves, so callers read results
 * through the matching get, observe or register method. Post writes come back as a Pair of the
 * PostEntity and a Boolean.
 */
package all.me.app.data.repository.magazine;

import all.me.app.data.repository.posts.IPostsQueryStore;
import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.model.post.GroupInfo;
import all.me.app.net.model.post.PostContent;
import all.me.core.db_entity.MetaEntity2;

import androidx.core.util.Pair;

import io.reactivex.Observable;

import java.util.List;

public interface IMagazineRepository extends IPostsQueryStore {
    Observable<List<MagazineEntity>> getHotMagazinesObserver(String str);

    Observable<List<MagazineEntity>> getAllMagazines(Integer on, Integer ow, String str, boolean z);

    /**
     * The two overloads differ only in the trailing String argument.
     */
    Observable<List<MagazineEntity>> getUserMagazines(String str, Integer on, Integer ow, String str2);

    Observable<List<MagazineEntity>> getUserMagazines(String str, Integer on, Integer ow);

    /**
     * Reads nearby magazines by user id, while the sync counterpart syncNearbyMagazines needs a
     * coordinate pair to fetch them.
     */
    Observable<List<MagazineEntity>> getNearbyMagazines(String userId, Integer on, Integer ow);

    Observable<MagazineEntity> getMagazineCached(String recordId);

    Observable<MagazineEntity> getMagazineRemote(String recordId);

    Observable<MagazineEntity> syncMagazine(String str, String str2);

    Observable<MagazineEntity> createMagazine(GroupInfo groupInfo);

    Observable<Boolean> notifyMagazine(String str);

    /**
     * Sync methods take the page position as an int plus an Integer, and report a MetaEntity2 for
     * the page fetched.
     */
    Observable<MetaEntity2> syncMagazines(int on, Integer ow, String str);

    Observable<MetaEntity2> syncNearbyMagazines(double d, double d2, String str, Integer num, Integer num2);

    Observable<MetaEntity2> syncUserMagazines(String id, int on, Integer ow, String str);

    Observable<MetaEntity2> syncUserMagazinesPage(String str, int on, Integer ow);

    Observable<MetaEntity2> syncPostConnects(String str, String str2, int on, Integer ow);

    Observable<MetaEntity2> syncPostLikes(String str, String str2, int on, Integer ow);

    Observable<Boolean> syncPostsMagazine(String str, String str2, Integer on, String str3, Integer ow, Integer num);

    Observable<MetaEntity2> syncMagazineContacts(String str, int on, Integer ow, String str2);

    Observable<MetaEntity2> syncMagazineMembers(String str, int on, Integer ow, String str2);

    /**
     * Contacts and members come in three forms each: a paged get, an unpaged observe stream, and a
     * sync that fills them.
     */
    Observable<List<UserEntity>> getMagazineContacts(String str, Integer on, Integer ow, String str2);

    Observable<List<UserEntity>> getMagazineMemberUsers(String str, Integer on, Integer ow, String str2);

    Observable<List<UserEntity>> observeMagazineContacts(String str, String str2);

    Observable<List<UserEntity>> observeMagazineMembers(String str, String str2);

    /**
     * The overloads are told apart by their second argument, a boolean in one and a String in the
     * other.
     */
    Observable<List<MagazineEntity>> registerObserver(String str, boolean z);

    Observable<List<MagazineEntity>> registerObserver(String str, String str2);

    Observable<List<MagazineEntity>> registerUserMagazinesObserver(String str);

    Observable<List<MagazineEntity>> registerNearbyMagazinesObserver(String userId);

    Observable<List<PostEntity>> getMagazinePosts(String str, Integer on, Integer ow);

    Observable<List<PostEntity>> getMagazinePostsRemote(String magazineId);

    /**
     * Create and update both emit a Pair of the resulting PostEntity and a Boolean, so callers
     * read the post from the first element.
     */
    Observable<Pair<PostEntity, Boolean>> createMagazinePost(String str, PostContent magazinePost);

    Observable<Pair<PostEntity, Boolean>>  updateMagazinePost(String magazineId, String recordId, PostContent newContent);

    Observable<Pair<PostEntity, Boolean>> updatePost(String str, String str2, PostContent magazinePost);

    Observable<Boolean> deletePost(String str, String str2);

    Observable<Boolean> editMagazine(String str, GroupInfo body);

    /**
     * Takes two Strings and a flag, unlike getMagazineCached and getMagazineRemote, which take a
     * single record id.
     */
    Observable<MagazineEntity> getMagazine(String str, String str2, boolean z);

    Observable<Boolean> deleteMagazine(String str);

    /**
     * deleteMagazine and recoverMagazine take the same single String argument and both emit a
     * Boolean result.
     */
    Observable<Boolean> recoverMagazine(String str);

    Observable<Boolean> isMagazineBlocked(String id);

    /**
     * getHotMagazines emits the list, while syncHotMagazines with the same arguments emits only a
     * Boolean.
     */
    Observable<List<MagazineEntity>> getHotMagazines(Integer on, Integer ow, String str);

    Observable<Boolean> syncHotMagazines(Integer on, Integer ow, String str);
}
