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

/**
 * Magazine repository API added to the post queries. Page calls take a count and an offset and
 * return MetaEntity2. The other reads return lists or single magazines.
 */
public interface IMagazineRepository extends IPostsQueryStore {
    Observable<MetaEntity2> getNearbyMagazines(double latitude, double longitude, String lang, Integer offset, Integer limit);

    Observable<MetaEntity2> getMagazineCountersPage(int count, Integer offset, String lang);

    Observable<MagazineEntity> createMagazine(GroupInfo groupInfo);

    Observable<List<MagazineEntity>> getRandomMagazines(Integer offset, Integer limit, String lang);

    /**
     * Like getRandomMagazines, but isNeedFlush lets the caller ask for stored results to be
     * dropped first.
     */
    Observable<List<MagazineEntity>> getRandomMagazinesFiltered(Integer offset, Integer limit, String lang, boolean isNeedFlush);

    Observable<List<PostEntity>> getMagazinePostsRemote(String magazineId);

    Observable<MetaEntity2> getMagazineSubscribersPage(String magazineId, int count, Integer offset);

    Observable<MetaEntity2> getMagazineUsersPage(String id, int count, Integer offset, String lang);

    /**
     * Both the add and update calls return a post paired with a Boolean instead of a bare Boolean.
     */
    Observable<Pair<PostEntity, Boolean>> addMagazinePost(String magazineId, PostContent content);

    Observable<Boolean> updateMagazine(String magazineId, GroupInfo groupInfo);

    Observable<List<MagazineEntity>> getMagazinesPage(String id, Integer versionName, Integer versionCode);

    Observable<List<MagazineEntity>> searchMagazines(String query, Integer versionName, Integer versionCode, String category);

    Observable<MagazineEntity> getMagazineByKey(String magazineId, String key);

    Observable<MetaEntity2> getMagazineAdminsPage(String magazineId, String key, int count, Integer offset);

    Observable<Pair<PostEntity, Boolean>>  updateMagazinePost(String magazineId, String recordId, PostContent newContent);

    Observable<Boolean> updateMagazineSettings(String recordId, String title, Integer versionName, String versionCode, Integer alias, Integer version);

    /**
     * Returns an existing magazine for the id or creates one. isNeedFlush has the same role as in
     * getRandomMagazinesFiltered.
     */
    Observable<MagazineEntity> getMagazineOrCreate(String id, String lang, boolean isNeedFlush);

    Observable<List<MagazineEntity>> getMagazinesByFlag(String id, boolean flag);

    /**
     * Returns only a Boolean, so callers must reread getRandomMagazines to see the new list.
     */
    Observable<Boolean> refreshRandomMagazines(Integer offset, Integer limit, String lang);

    Observable<List<MagazineEntity>> getMagazineBlockedUsers(String id);

    Observable<MetaEntity2> getMagazineBlockedPage(String magazineId, int count, Integer offset, String lang);

    Observable<List<MagazineEntity>> getMagazineSubscriptions(String id, Integer versionName, Integer versionCode);

    Observable<List<UserEntity>> getMagazineMembersList(String id, Integer offset, Integer limit, String lang);

    Observable<List<UserEntity>> getMagazineAdminsList(String id, String lang);

    Observable<MetaEntity2> getMagazineBannedPage(String magazineId, String key, int count, Integer offset);

    Observable<MagazineEntity> getMagazineCached(String recordId);

    Observable<MetaEntity2> getMagazineRequestsPage(String magazineId, int count, Integer offset, String lang);

    Observable<List<PostEntity>> getMagazinePostsPage(String id, Integer versionName, Integer versionCode);

    Observable<List<UserEntity>> getMagazineInvitedUsers(String magazineId, Integer offset, Integer limit, String lang);

    Observable<List<UserEntity>> getMagazineModers(String id, String lang);

    Observable<MagazineEntity> getMagazineRemote(String recordId);

    Observable<List<MagazineEntity>> getMagazineSearchResults(String id, String lang);

    Observable<Boolean> isMagazineSubscribed(String id);

    Observable<Boolean> isMagazineInvited(String id, String lang);

    Observable<List<MagazineEntity>> getMagazineMembers(String id);

    Observable<List<MagazineEntity>> getMagazineAdmins(String id);

    Observable<Boolean> isMagazineAdmin(String id);

    Observable<Boolean> isMagazineMember(String id);

    Observable<Boolean> isMagazineBlocked(String id);
}
