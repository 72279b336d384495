package all.me.app.data.repository.magazine;

import all.me.app.data.repository.posts.IPostsRemoteDataStore;
import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.model.post.GroupInfo;
import all.me.app.net.model.post.PostContent;
import all.me.app.net.paging.ListResponse;

import io.reactivex.m;
import io.reactivex.t;

import java.util.List;

/**
 * Server calls for magazines, added to the post calls. The list queries return a ListResponse page
 * chosen by offset and limit.
 */
public interface IMagazineRemoteDataStore extends IPostsRemoteDataStore {
    m<ListResponse<MagazineEntity>> getMagazinesNearby(double latitude, double longitude, Integer offset, Integer limit);

    m<MagazineEntity> createMagazine(GroupInfo groupInfo);

    m<List<MagazineEntity>> getRandomMagazinesRemote(Integer offset, Integer limit, String lang);

    m<ListResponse<MagazineEntity>> searchMagazines(Integer offset, Integer limit, String query, Integer category, String lang);

    m<Boolean> checkMagazine(String magazineId);

    m<String> createMagazinePost(String magazineId, PostContent postContent);

    m<Boolean> updateMagazine(String magazineId, GroupInfo groupInfo);

    m<ListResponse<MagazineEntity>> getMagazineRemotePage(String magazineId, Integer offset, Integer limit);

    m<ListResponse<UserEntity>> getMagazineAdminsPage(String magazineId, Integer offset, Integer limit, String query);

    /**
     * Unlike the other page calls, this one also filters by category, language and relation.
     */
    m<ListResponse<MagazineEntity>> getMagazinesPage(String profileId, Integer offset, Integer limit, String query, Integer category, String lang, Integer relation);

    /**
     * This page takes an offset and a status but no limit.
     */
    m<ListResponse<UserEntity>> getMagazineUsersPage(String magazineId, String query, int status, Integer offset);

    m<Boolean> updateMagazinePost(String magazineId, String recordId, PostContent content);

    m<List<UserEntity>> getMagazineUsersList(String id, String sort, Integer offset, String query, Integer category, Integer relation);

    m<Boolean> setMagazineFlags(String magazineId, String recordId, boolean flag, boolean isFlag);

    t<MagazineEntity> getMagazineByKey(String id, String lang);

    m<Boolean> deleteMagazine(String magazineId);

    m<ListResponse<UserEntity>> getMagazineMembersPage(String magazineId, Integer offset, Integer limit, String query);

    m<Boolean> removeMagazineMember(String magazineId, String profileId);

    m<ListResponse<UserEntity>> getMagazineBannedUsersPage(String magazineId, String query, int status, Integer offset);
}
