package all.me.app.data.repository.magazine;

import all.me.app.data.repository.posts.IPostsQueryStore;
import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.model.post.GroupInfo;
import all.me.app.net.model.post.PostContent;
import all.me.core.db_entity.MetaEntity2;

import androidx.core.e.d_2;

import io.reactivex.m;

import java.util.List;

/**
 * Magazine repository API added to the post queries. Page calls take a count and an offset and
 * return MetaEntity2. The other reads return lists or single magazines.
 */
public interface IMagazineRepository extends IPostsQueryStore {
    m<MetaEntity2> getNearbyMagazines(double latitude, double longitude, String lang, Integer offset, Integer limit);

    m<MetaEntity2> getMagazineCountersPage(int count, Integer offset, String lang);

    m<MagazineEntity> createMagazine(GroupInfo groupInfo);

    m<List<MagazineEntity>> getRandomMagazines(Integer offset, Integer limit, String lang);

    /**
     * Like getRandomMagazines, but isNeedFlush lets the caller ask for stored results to be
     * dropped first.
     */
    m<List<MagazineEntity>> getRandomMagazinesFiltered(Integer offset, Integer limit, String lang, boolean isNeedFlush);

    m<List<PostEntity>> getMagazinePostsRemote(String magazineId);

    m<MetaEntity2> getMagazineSubscribersPage(String magazineId, int count, Integer offset);

    m<MetaEntity2> getMagazineUsersPage(String id, int count, Integer offset, String lang);

    /**
     * Both the add and update calls return a post paired with a Boolean instead of a bare Boolean.
     */
    m<d_2<PostEntity, Boolean>> addMagazinePost(String magazineId, PostContent content);

    m<Boolean> updateMagazine(String magazineId, GroupInfo groupInfo);

    m<List<MagazineEntity>> getMagazinesPage(String id, Integer versionName, Integer versionCode);

    m<List<MagazineEntity>> searchMagazines(String query, Integer versionName, Integer versionCode, String category);

    m<MagazineEntity> getMagazineByKey(String magazineId, String key);

    m<MetaEntity2> getMagazineAdminsPage(String magazineId, String key, int count, Integer offset);

    m<d_2<PostEntity, Boolean>>  updateMagazinePost(String magazineId, String recordId, PostContent newContent);

    m<Boolean> updateMagazineSettings(String recordId, String title, Integer versionName, String versionCode, Integer alias, Integer version);

    /**
     * Returns an existing magazine for the id or creates one. isNeedFlush has the same role as in
     * getRandomMagazinesFiltered.
     */
    m<MagazineEntity> getMagazineOrCreate(String id, String lang, boolean isNeedFlush);

    m<List<MagazineEntity>> getMagazinesByFlag(String id, boolean flag);

    /**
     * Returns only a Boolean, so callers must reread getRandomMagazines to see the new list.
     */
    m<Boolean> refreshRandomMagazines(Integer offset, Integer limit, String lang);

    m<List<MagazineEntity>> getMagazineBlockedUsers(String id);

    m<MetaEntity2> getMagazineBlockedPage(String magazineId, int count, Integer offset, String lang);

    m<List<MagazineEntity>> getMagazineSubscriptions(String id, Integer versionName, Integer versionCode);

    m<List<UserEntity>> getMagazineMembersList(String id, Integer offset, Integer limit, String lang);

    m<List<UserEntity>> getMagazineAdminsList(String id, String lang);

    m<MetaEntity2> getMagazineBannedPage(String magazineId, String key, int count, Integer offset);

    m<MagazineEntity> getMagazineCached(String recordId);

    m<MetaEntity2> getMagazineRequestsPage(String magazineId, int count, Integer offset, String lang);

    m<List<PostEntity>> getMagazinePostsPage(String id, Integer versionName, Integer versionCode);

    m<List<UserEntity>> getMagazineInvitedUsers(String magazineId, Integer offset, Integer limit, String lang);

    m<List<UserEntity>> getMagazineModers(String id, String lang);

    m<MagazineEntity> getMagazineRemote(String recordId);

    m<List<MagazineEntity>> getMagazineSearchResults(String id, String lang);

    m<Boolean> isMagazineSubscribed(String id);

    m<Boolean> isMagazineInvited(String id, String lang);

    m<List<MagazineEntity>> getMagazineMembers(String id);

    m<List<MagazineEntity>> getMagazineAdmins(String id);

    m<Boolean> isMagazineAdmin(String id);

    m<Boolean> isMagazineMember(String id);

    m<Boolean> isMagazineBlocked(String id);
}
