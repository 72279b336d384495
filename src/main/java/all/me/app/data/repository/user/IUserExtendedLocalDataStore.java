/*
 * Declares a store contract for users and related data: relations to posts and to other users,
 * push settings, notification counts and online status. It adds these to what IPostsQueryStore
 * declares. Every method returns an RxJava Observable, so results and failures arrive through the
 * stream rather than as return values or thrown exceptions. Paged readers take boxed Integer page
 * and size values. The sync methods report a MetaEntity2 rather than the users they deal with, and
 * most writes report only a Boolean or Kotlin Unit.
 */
package all.me.app.data.repository.user;

import all.me.app.data.IAppBaseLocalDataStore;
import all.me.app.data.repository.posts.IPostsQueryStore;
import all.me.app.db_entity.NotificationCounterEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.SettingsPushNotificationEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.model.user.Location2;
import all.me.app.net.model.user.ProfileSettings;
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

public interface IUserExtendedLocalDataStore extends IPostsQueryStore {
    /**
     * Four methods share this String to Observable<UserEntity> shape: this one, getUserById,
     * getUser and getUserEntity. At a call site only the name tells them apart.
     */
    Observable<UserEntity> getUserObserver(String userId);

    Observable<List<PostEntity>> getUserPostsObserver(String searchQuery);

    Observable<List<UserEntity>> observePostConnectUsers(String postLocalId, String type);

    Observable<List<UserEntity>> observePostLikeUsers(String postLocalId, String type);

    Observable<List<UserEntity>> registerSubscribersObserver(String userId, String type);

    Observable<List<UserEntity>> registerSubscriptionsObserver(String userId, String type);

    Observable<List<UserEntity>> observeNearbyUsers(String feedPlaceholderId);

    Observable<List<UserEntity>> registerUserOnServer(String searchQuery, boolean local);

    Observable<List<UserEntity>> getRegisteredUsers(String userId, String searchQuery, boolean mergeByMultiple);

    Observable<NotificationCounterEntity> getNotificationCounter();

    Observable<List<UserEntity>> registerUsers(List<String> postLocalIds);

    Observable<UserEntity> getUserById(String userId);

    Observable<UserEntity> getUser(String userId);

    Observable<UserEntity> getUserEntity(String userId);

    Observable<Boolean> notifyUser(String userId);

    /**
     * Uses the same IAppBaseLocalDataStore.UserCollection keys as
     * IUserLocalDataStore.setUsersCollection. In UserLocalDataStore such a collection is stored as
     * a SearchEntity tagged with the collection's string form followed by the owner id.
     */
    Observable<Boolean> saveUsers(String query, List<UserEntity> users, String relationId, boolean cleanUp, IAppBaseLocalDataStore.UserCollection type);

    Observable<UserEntity> syncUser(String userId);

    /**
     * Overload of syncUser that also carries a placeholder id; both overloads emit the user as a
     * UserEntity.
     */
    Observable<UserEntity> syncUser(String userId, String placeholderId);

    /**
     * Page and size are boxed Integer values here and in the paged readers below, so null is a
     * legal argument at the type level.
     */
    Observable<List<UserEntity>> getPostConnectUsers(String postId, Integer page, Integer size, String ownerId);

    Observable<List<UserEntity>> getPostLikeUsers(String postId, Integer page, Integer size, String ownerId);

    Observable<List<UserEntity>> getNearbyUsers(String feedPlaceholderId, Integer page, Integer size);

    Observable<List<UserEntity>> getUserSubscribers(String query, Integer page, Integer size, String authorId);

    Observable<List<UserEntity>> getUserSubscriptions(String query, Integer page, Integer size, String userId);

    Observable<List<UserEntity>> getUserSearch(Integer page, Integer size, String searchQuery, boolean global);

    Observable<List<UserEntity>> getProductUsers(String authorId, Integer page, Integer size, String searchQuery, boolean mergeByMultiple);

    Observable<List<PostEntity>> getUserPosts(String userId, Integer since, Integer limit);

    /**
     * The Pair joins the PostEntity with a Boolean flag. updatePost returns the same shape, while
     * deletePost reports only a Boolean.
     */
    Observable<Pair<PostEntity, Boolean>> createPost(String serverId, PostBody creation);

    Observable<Pair<PostEntity, Boolean>> updatePost(String serverId, String postLocalId, PostBody creation);

    Observable<Boolean> deletePost(String dependentId, String postLocalId);

    Observable<Boolean> updateProfileSettings(String tag, ProfileSettings profileSettings);

    Observable<Boolean> updateLocation(String flagValue, Location2 body);

    Observable<UserEntity> getUserProfile(String postLocalId, String type, boolean liked, boolean favorited);

    Observable<Boolean> changeBusiness(String flag, boolean createFlag);

    Observable<Boolean> syncNotifications(String query);

    Observable<Boolean> approveSuspendedUser(String id);

    Observable<Boolean> removeSuspendedUser(String id);

    Observable<Boolean> changeAccountSettings(String id, UserProfileUpdate userProfileUpdate);

    Observable<Boolean> changeAccount(String id, UserReportRequest userReportRequest);

    Observable<Boolean> changeProfile(String id, boolean favorite);

    Observable<Boolean> lockUser(String id, boolean notify);

    Observable<Boolean> restoreUser(String id);

    Observable<Boolean> deleteUser(String id, Boolean userProfileUpdate);

    Observable<Boolean> exportUser(String id);

    /**
     * The sync methods emit a MetaEntity2 instead of the fetched users.
     */
    Observable<MetaEntity2> syncPostConnects(String postId, String userId, Integer page, Integer size);

    Observable<MetaEntity2> syncPostLikes(String postId, String userId, Integer page, Integer size);

    /**
     * Overload of syncPostLikes with a different argument list and a Boolean result instead of
     * MetaEntity2, so the argument list, not the name, decides the return type.
     */
    Observable<Boolean> syncPostLikes(String query, String userId, Integer userPage, String productLikes, Integer productUserPage, Integer pageSize);

    /**
     * Takes latitude before longitude, the reverse of IUserRelationsDataStore.fetchNearbyUsers, so
     * code that bridges the two must swap the arguments.
     */
    Observable<MetaEntity2> syncNearbyUsers(String id, double latitude, double longitude, Integer page, Integer size);

    Observable<MetaEntity2> syncUserSubscribers(String id, Integer page, Integer size, String userId);

    Observable<MetaEntity2> syncUserSubscriptions(String id, Integer page, Integer size, String userId);

    Observable<MetaEntity2> syncUsers(Integer page, Integer size, String query);

    Observable<Boolean> postPushToken(String id, String pattern);

    Observable<Boolean> unregisterPush(String id, String otherId);

    Observable<List<UserEntity>> getUsers(List<String> userIds);

    Observable<Boolean> hasUser(String userId);

    /**
     * Completion is reported as Kotlin Unit rather than a Boolean, as changeSettingState also
     * does.
     */
    Observable<Unit> syncSettings(String userId);

    Observable<List<SettingsPushNotificationEntity>> loadSettingsList();

    Observable<List<SettingsPushNotificationEntity>> registerSettingsList();

    /**
     * loadPushSettings and registerPushSettings both select a single
     * SettingsPushNotificationEntity by an int, matching the int type that
     * IUserLocalDataStore.getSettingsPushNotification takes.
     */
    Observable<SettingsPushNotificationEntity> loadPushSettings(int pushSettingId);

    Observable<SettingsPushNotificationEntity> registerPushSettings(int type);

    Observable<Unit> changeSettingState(String userId, String type, OnOffSetting settings);

    /**
     * Emits UserOnlineStatusChangeEvent, the event type that UserLocalDataStore.handleSocketEvent
     * writes into the local user record.
     */
    Observable<UserOnlineStatusChangeEvent> observeOnlineStatus();
}
