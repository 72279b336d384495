package all.me.app.data.repository.user;

import all.me.app.data.repository.posts.IPostsRemoteDataStore;
import all.me.app.db_entity.NotificationCounterEntity;
import all.me.app.db_entity.SettingsPushNotificationEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.model.user.Location2;
import all.me.app.net.model.user.NotificationSettings;
import all.me.app.net.model.user.OnOffSetting;
import all.me.app.net.model.user.PostBody;
import all.me.app.net.model.user.UserProfileUpdate;
import all.me.app.net.model.user.UserReportRequest;
import all.me.app.net.paging.ListResponse;
import all.me.app.net.socket.event.UserOnlineStatusChangeEvent;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Unit;

/**
 * Network-facing user operations. Paging arguments do not share one order across methods, so check
 * each signature before passing limit, count and offset.
 */
public interface IUserRelationsDataStore extends IPostsRemoteDataStore {
    Observable<UserOnlineStatusChangeEvent> observeOnlineStatus();

    /**
     * Count comes before offset here. getSubscribersPage takes limit first, and getFollowersPage
     * puts a tag in front of count.
     */
    Observable<ListResponse<UserEntity>> getNearbyUsers(double lat, double lon, Integer count, Integer offset);

    Observable<ListResponse<UserEntity>> getSubscribersPage(String ownerId, Integer limit, Integer offset);

    /**
     * Takes both an offset and a lastTo bound, while the other paged calls take only an offset.
     */
    Observable<List<UserEntity>> searchUsers(String ownerId, String type, Integer limit, String order, Integer offset, Integer lastTo);

    Observable<UserEntity> fetchUser(String id, String via);

    Observable<ListResponse<UserEntity>> getFollowersPage(String ownerId, String tag, int count, Integer offset);

    Observable<Unit> updateSetting(String userId, String settingKey, OnOffSetting isOnOff);

    Observable<Boolean> updatePost(String userId, String postId, PostBody post);

    Observable<Boolean> unsubscribe(String userId);

    Observable<Boolean> verifyPhone(String id, String accessToken);

    Observable<ListResponse<UserEntity>> getUserFriends(String userId, Integer count, Integer offset, String token);

    Observable<ListResponse<UserEntity>> searchUsersPage(String query, Integer limit, Integer offset, String type);

    Observable<Boolean> setUserFlagValue(String userId, boolean flagName);

    Observable<Boolean> setMute(String userId, boolean muted);

    Observable<Boolean> block(String userId);

    Observable<Boolean> unblock(String userId);

    Observable<Boolean> subscribe(String userId);

    Observable<Boolean> setUserOption(String userId, String optionName, boolean isOn, boolean sync);

    Observable<Boolean> setUserEnabled(String optionName, boolean isOn);

    Observable<Boolean> confirmCode(String confirmLink, String code);

    Observable<Boolean> updateFlag(String flagName, Boolean flagValue);

    /**
     * Returns a plain list with no ListResponse wrapper, unlike the paged calls.
     */
    Observable<List<UserEntity>> getUsersByIds(List<String> usersIds);

    /**
     * The limit is a primitive int here, while offset stays nullable.
     */
    Observable<ListResponse<UserEntity>> getUsersByQuery(String sorting, String tag, int limit, Integer offset);

    Observable<List<SettingsPushNotificationEntity>> getPushSettings(String gcmToken);

    Observable<Boolean> changePassword(String userId, String password);

    Observable<Boolean> updateUserProfile(String userId, UserProfileUpdate params);

    Observable<String> createPost(String userId, PostBody model);

    Observable<Boolean> updateLocation(String userId, Location2 location);

    Observable<Boolean> updateNotificationSettings(String tag, NotificationSettings notificationSettings);

    Observable<NotificationCounterEntity> getNotificationCounterFor(String notificationType);

    Observable<Boolean> reportUser(String userId, UserReportRequest params);
}
