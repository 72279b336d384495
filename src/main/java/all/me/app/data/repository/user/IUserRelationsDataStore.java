/*
 * Declares the remote-side user contract, extending IPostsRemoteDataStore. It covers fetching and
 * searching users, subscriber and post-relation lists, post writes, account and privacy changes,
 * push-token registration and push settings. Every call returns an RxJava Observable. Paged list
 * calls wrap users in ListResponse, while fetchUsers and fetchPostLikesList return a plain List.
 * Of the post writes, createPost alone yields a String; updatePost and deletePost yield a Boolean.
 */
package all.me.app.data.repository.user;

import all.me.app.data.repository.posts.IPostsRemoteDataStore;
import all.me.app.db_entity.NotificationCounterEntity;
import all.me.app.db_entity.SettingsPushNotificationEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.model.user.Location2;
import all.me.app.net.model.user.ProfileSettings;
import all.me.app.net.model.user.OnOffSetting;
import all.me.app.net.model.user.PostBody;
import all.me.app.net.model.user.UserProfileUpdate;
import all.me.app.net.model.user.UserReportRequest;
import all.me.app.net.paging.ListResponse;
import all.me.app.net.socket.event.UserOnlineStatusChangeEvent;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Unit;

public interface IUserRelationsDataStore extends IPostsRemoteDataStore {
    Observable<UserEntity> fetchUser(String id, String via);

    Observable<ListResponse<UserEntity>> searchUsers(String userId, Integer withProfile, Integer profileHash);

    /**
     * Takes longitude before latitude, the reverse of IUserExtendedLocalDataStore.syncNearbyUsers,
     * so callers bridging the two must swap the arguments.
     */
    Observable<ListResponse<UserEntity>> fetchNearbyUsers(double longitude, double latitude, Integer radius, Integer limit);

    Observable<List<UserEntity>> fetchPostLikesList(String query, String city, Integer age, String offset, Integer limit, Integer sort);

    Observable<String> createPost(String userId, PostBody model);

    Observable<Boolean> updatePost(String userId, String postId, PostBody post);

    Observable<Boolean> deletePost(String userId, String flag);

    Observable<Boolean> updateProfileSettings(String tag, ProfileSettings profileSettings);

    Observable<Boolean> updateLocation(String userId, Location2 location);

    /**
     * The two String ids and the two boolean flags are interchangeable at the type level, so the
     * compiler cannot catch a swapped argument here.
     */
    Observable<Boolean> subscribe(String userId, String targetId, boolean isTargetUser, boolean approve);

    Observable<Boolean> setBlacklisted(String userId, boolean enabled);

    Observable<NotificationCounterEntity> fetchNotificationCounter(String userId);

    Observable<Boolean> suspendUser(String userId);

    Observable<Boolean> unsuspendUser(String userId);

    Observable<Boolean> updateAccountSettings(String userId, UserProfileUpdate update);

    Observable<Boolean> updatePrivacySettings(String userId, UserReportRequest report);

    Observable<Boolean> setAdvertiserEnabled(String userId, boolean enabled);

    Observable<Boolean> setBeneficiaryEnabled(String userId, boolean enabled);

    Observable<Boolean> restoreUser(String userId);

    /**
     * isVerified is a boxed Boolean, so null passes the type check, unlike the primitive boolean
     * of setBlacklisted and the other toggles.
     */
    Observable<Boolean> deleteUser(String userId,Boolean isVerified);

    Observable<Boolean> exportUserData(String userId);

    Observable<ListResponse<UserEntity>> fetchSubscribers(String userId, Integer withProfile, Integer page, String query);

    /**
     * withProfile is a primitive int here and in fetchPostLikes, but a boxed Integer in
     * searchUsers, fetchSubscribers and fetchSubscriptions, so only those three accept null for
     * it.
     */
    Observable<ListResponse<UserEntity>> fetchPostConnects(String userId, String type, int withProfile, Integer profileHash);

    Observable<ListResponse<UserEntity>> fetchPostLikes(String userId, String type, int withProfile, Integer profileHash);

    Observable<ListResponse<UserEntity>> fetchSubscriptions(String userId, Integer withProfile, Integer page, String query);

    Observable<Boolean> registerFirebaseToken(String userId, String listId);

    Observable<Boolean> unregisterFirebaseToken(String userId, String listId);

    Observable<List<UserEntity>> fetchUsers(List<String> userIdList);

    Observable<List<SettingsPushNotificationEntity>> fetchPushSettings(String userId);

    /**
     * Completes with Kotlin Unit, the same result type as
     * IUserExtendedLocalDataStore.changeSettingState.
     */
    Observable<Unit> updatePushSetting(String id, String startsAt, OnOffSetting to);

    Observable<UserOnlineStatusChangeEvent> fetchOnlineStatus();
}
