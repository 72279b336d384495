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

/**
 * Server calls for magazines, added to the post calls. The list queries return a ListResponse page
 * chosen by offset and limit.
 */
public interface IMagazineRemoteDataStore extends IPostsRemoteDataStore {
    Observable<ListResponse<MagazineEntity>> getMagazinesNearby(double latitude, double longitude, Integer offset, Integer limit);

    Observable<MagazineEntity> createMagazine(GroupInfo groupInfo);

    Observable<List<MagazineEntity>> getRandomMagazinesRemote(Integer offset, Integer limit, String lang);

    Observable<ListResponse<MagazineEntity>> searchMagazines(Integer offset, Integer limit, String query, Integer category, String lang);

    Observable<Boolean> checkMagazine(String magazineId);

    Observable<String> createMagazinePost(String magazineId, PostContent postContent);

    Observable<Boolean> updateMagazine(String magazineId, GroupInfo groupInfo);

    Observable<ListResponse<MagazineEntity>> getMagazineRemotePage(String magazineId, Integer offset, Integer limit);

    Observable<ListResponse<UserEntity>> getMagazineAdminsPage(String magazineId, Integer offset, Integer limit, String query);

    /**
     * Unlike the other page calls, this one also filters by category, language and relation.
     */
    Observable<ListResponse<MagazineEntity>> getMagazinesPage(String profileId, Integer offset, Integer limit, String query, Integer category, String lang, Integer relation);

    /**
     * This page takes an offset and a status but no limit.
     */
    Observable<ListResponse<UserEntity>> getMagazineUsersPage(String magazineId, String query, int status, Integer offset);

    Observable<Boolean> updateMagazinePost(String magazineId, String recordId, PostContent content);

    Observable<List<UserEntity>> getMagazineUsersList(String id, String sort, Integer offset, String query, Integer category, Integer relation);

    Observable<Boolean> setMagazineFlags(String magazineId, String recordId, boolean flag, boolean isFlag);

    Single<MagazineEntity> getMagazineByKey(String id, String lang);

    Observable<Boolean> deleteMagazine(String magazineId);

    Observable<ListResponse<UserEntity>> getMagazineMembersPage(String magazineId, Integer offset, Integer limit, String query);

    Observable<Boolean> removeMagazineMember(String magazineId, String profileId);

    Observable<ListResponse<UserEntity>> getMagazineBannedUsersPage(String magazineId, String query, int status, Integer offset);
}
