package all.me.app.data.repository.user;

import all.me.app.data.IAppBaseLocalDataStore;
import all.me.app.data.repository.posts.IPostsQueryStore;
import all.me.app.db_entity.NotificationCounterEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.SettingsPushNotificationEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.model.user.Location2;
import all.me.app.net.model.user.NotificationSettings;
import all.me.app.net.model.user.OnOffSetting;
import all.me.app.net.model.user.PostBody;
import all.me.app.net.model.user.UserProfileUpdate;
import all.me.app.net.model.user.UserReportRequest;
import all.me.app.net.socket.event.UserOnlineStatusChangeEvent;
import all.me.core.db_entity.MetaEntity2;

import androidx.core.util.Pair;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Unit;

/**
 * A wider user store on the posts query store. Several methods repeat names and shapes from
 * IUserLocalDataStore and IUserRelationsDataStore, so a change to one signature may need the
 * matching one changed as well.
 */
public interface IUserExtendedLocalDataStore extends IPostsQueryStore {
    Observable<UserOnlineStatusChangeEvent> observeOnlineStatus();

    Observable<Boolean> subscribeUser(String userId);

    Observable<Boolean> unsubscribe(String userId);

    Observable<List<UserEntity>> getFriends(String userId);

    /**
     * Takes the same arguments as searchUsers plus the deep switch.
     */
    Observable<List<UserEntity>> searchUsersWithFlag(String query, Integer page, Integer count, String sort, boolean deep);

    Observable<UserEntity> getUserByPhone(String phone, String code);

    Observable<UserEntity> getUserById(String userId);

    Observable<UserEntity> syncUser(String userId);

    Observable<Boolean> unregisterPush(String userId, String token);

    Observable<Boolean> blockUser(String userId);

    Observable<Boolean> unblockUser(String userId);

    Observable<Boolean> deleteUser(String userId);

    Observable<Boolean> confirmPhone(String phone, String code);

    Observable<Boolean> resetPassword(String phone);

    Observable<Boolean> confirmEmail(String email, String code);

    Observable<Boolean> changeEmail(String email, String password);

    Observable<NotificationCounterEntity> getNotificationCounter();

    Observable<SettingsPushNotificationEntity> getSettingsPushNotification(int id);

    /**
     * Returns MetaEntity2 rather than a list of users, as do getNearbyMeta and the other getMeta
     * methods.
     */
    Observable<MetaEntity2> getMetaPage(Integer limit, Integer offset, String orderBy);

    /**
     * Limit comes before offset here, but getUserSubscribers, getUserPostsPage and
     * getUsersSearchPage take offset first. Both are Integer, so a swap compiles and quietly asks
     * for the wrong slice.
     */
    Observable<List<UserEntity>> getUsersPage(Integer limit, Integer offset, String orderBy, boolean descending);

    Observable<UserEntity> getUserOrNull(String userId);

    Observable<MetaEntity2> getNearbyMeta(String ownerId, double lat, double lon, Integer limit, Integer offset);

    Observable<Boolean> reportUser(String notificationType, UserReportRequest model);

    Observable<Boolean> updateProfile(String userId, UserProfileUpdate request);

    /**
     * The Pair carries the post together with a Boolean result. updatePostResult returns the same
     * shape.
     */
    Observable<Pair<PostEntity, Boolean>> createPostResult(String postId, PostBody model);

    Observable<MetaEntity2> getMetaPageFor(String ownerId, Integer page, Integer offset, String orderBy);

    Observable<MetaEntity2> getMetaByQuery(String ownerId, String tag, Integer limit, Integer offset);

    Observable<Boolean> setVisible(String flagName, boolean flagValue);

    Observable<Boolean> updateLocation(String flagValue, Location2 body);

    Observable<Boolean> updateNotificationSettings(String tag, NotificationSettings notificationSettings);

    Observable<Boolean> setNotify(String idToken, boolean connectivityReady);

    Observable<List<UserEntity>> getUserSubscribers(String userId, Integer offset, Integer limit);

    Observable<List<UserEntity>> searchUsers(String query, Integer page, Integer count, String sort);

    Observable<List<UserEntity>> getUsersFiltered(String tag, Integer limit, Integer offset, String orderBy);

    Observable<List<UserEntity>> getUsersByQuery(String tag, String query);

    Observable<List<UserEntity>> searchUsersByQuery(String tag, String query, boolean refresh);

    Observable<UserEntity> getUserWithOptions(String userId, String tag, boolean byEmail, boolean byPhone);

    Observable<Unit> setOnOff(String key, String action, OnOffSetting isOnOff);

    Observable<Pair<PostEntity, Boolean>> updatePostResult(String userId, String postId, PostBody postData);

    Observable<Boolean> updateSearchOptions(String userId, String query, Integer to, String sort, Integer connect, Integer begin);

    Observable<Boolean> setFlag(String flagName,  Boolean flagValue);

    Observable<List<UserEntity>> getUsersByFlag(String flagName, boolean defaultValue);

    Observable<List<UserEntity>> getUsersByIdsOrdered(List<String> userIds);

    Observable<List<UserEntity>> getUsersByName(String tag, String isOnline);

    Observable<List<PostEntity>> getUserPosts(String id);

    Observable<List<PostEntity>> getUserPostsPage(String id, Integer offset, Integer limit);

    Observable<List<UserEntity>> getUsersByCountry(String region, String type);

    Observable<MetaEntity2> getMetaByName(String query, String type, Integer limit, Integer offset);

    Observable<Boolean> setBoolFlag(String flagName, boolean actionDisabled);

    Observable<List<UserEntity>> getUsersByTag(String tag, String flagName);

    Observable<UserEntity> getUserByEmail(String email);

    Observable<List<SettingsPushNotificationEntity>> getAllSettingsPushNotifications();

    Observable<List<UserEntity>> getUsersSearchPage(String ownerId, Integer offset, Integer limit, String type);

    Observable<Unit> registerDevice(String token);

    Observable<SettingsPushNotificationEntity> observeSettingsPushNotification(int type);

    Observable<List<UserEntity>> getUsersByRange(String tag, Integer begin, Integer connect, String type);

    Observable<List<SettingsPushNotificationEntity>> getSettingsPushNotifications();

    Observable<List<UserEntity>> getUsersByIds(List<String> usersIds);

    Observable<MetaEntity2> getMetaPageForTag(String toDate, Integer currentPoint, Integer items, String lang);

    /**
     * Has the same shape as IUserLocalDataStore.setUsersCollection, whose implementation keys the
     * collection by the collection's string form followed by the first argument.
     */
    Observable<Boolean> setUsersCollection(String from, List<UserEntity> users, String tag, boolean isAuto, IAppBaseLocalDataStore.UserCollection userCollection);
}
