/*
 * Serves user, post and settings data from the backend. Most methods hand their arguments to the
 * inherited userPostsApi and return its Observable unchanged. A few pick one of two endpoints from
 * a boolean flag. Others reshape the reply: the notification counter is unwrapped, push settings
 * become a fixed list of entities with a fallback on 404, and a Boolean reply becomes Unit. Online
 * status comes from the socket client rather than the HTTP API, and fetchUsers turns a list of ids
 * into one sequential request per id.
 */
package all.me.app.data.repository.user;

import all.me.app.data.repository.posts.PostsRemoteSourceImpl;
import all.me.app.db_entity.NotificationCounterEntity;
import all.me.app.db_entity.SettingsPushNotificationEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.model.user.ChannelSetting;
import all.me.app.net.model.user.Location2;
import all.me.app.net.model.user.NotificationCounter;
import all.me.app.net.model.user.ProfileSettings;
import all.me.app.net.model.user.PushNotificationSettings;
import all.me.app.net.model.user.OnOffSetting;
import all.me.app.net.model.user.PostBody;
import all.me.app.net.model.user.UserProfileUpdate;
import all.me.app.net.model.user.UserReportRequest;
import all.me.app.net.paging.ListResponse;
import all.me.app.net.socket.SocketManager;
import all.me.app.net.socket.event.UserOnlineStatusChangeEvent;
import all.me.core.net.exception.ClientException;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public class UserRemoteDataStore extends PostsRemoteSourceImpl implements IUserRelationsDataStore {

    /**
     * The socket connection, read only by fetchOnlineStatus; every other method goes through the
     * inherited userPostsApi.
     */
    private SocketManager socketClient;

    public UserRemoteDataStore(SocketManager socketClient) {
        this.socketClient = socketClient;
    }

    @Override
    public Observable<UserEntity> fetchUser(String userId, String clientHash) {
        // fetchUsers calls this with a null clientHash for each id, so any change here also
        // changes bulk user loading.
        return userPostsApi.getUser(userId, clientHash);
    }

    @Override
    public Observable<ListResponse<UserEntity>> searchUsers(String userId, Integer withProfile, Integer profileHash) {
        return userPostsApi.searchUsers(userId, withProfile, profileHash);
    }

    @Override
    public Observable<ListResponse<UserEntity>> fetchNearbyUsers(double longitude, double latitude, Integer radius, Integer limit) {
        return userPostsApi.getNearbyUsers(longitude, latitude, radius, limit);
    }

    @Override
    public Observable<List<UserEntity>> fetchPostLikesList(String query, String city, Integer age, String offset, Integer limit, Integer sort) {
        return userPostsApi.getPostLikesList(query, city, age, offset, limit, sort);
    }

    @Override
    public Observable<String> createPost(String contentType, PostBody postBody) {
        return userPostsApi.createPost(contentType, postBody);
    }

    @Override
    public Observable<Boolean> updatePost(String contentType, String body, PostBody postBody) {
        return userPostsApi.updatePost(contentType, body, postBody);
    }

    @Override
    public Observable<Boolean> deletePost(String userId, String flag) {
        return userPostsApi.deletePost(userId, flag);
    }

    @Override
    public Observable<Boolean> updateProfileSettings(String userId, ProfileSettings profileSettings) {
        return userPostsApi.updateProfileSettings(userId, profileSettings);
    }

    @Override
    public Observable<Boolean> updateLocation(String userId, Location2 location) {
        return userPostsApi.updateLocation(userId, location);
    }

    @Override
    public Observable<Boolean> subscribe(String userId, String targetId, boolean isTargetUser, boolean approve) {
        Logger.d("%s.subscribeToUser: %s, subscribe=%b, closed=%b", "UserRemoteDataStore",  userId, isTargetUser, approve);
        // When isTargetUser is true, this subscribes userId to targetId and passes approve
        // through. When it is false, it unsubscribes using userId alone, and both targetId and
        // approve are ignored.
        if (isTargetUser) {
            return userPostsApi.subscribeToUser(userId, targetId, approve);
        } else {
            return userPostsApi.unsubscribeFromUser(userId);
        }
    }

    @Override
    public Observable<Boolean> setBlacklisted(String userId, boolean enabled) {
        // The flag only selects the endpoint. Both calls take the same userId and return the API's
        // Boolean unchanged.
        if (enabled) {
            return userPostsApi.addToBlacklist(userId);

        } else {
            return userPostsApi.removeFromBlacklist(userId);
        }
    }

    @Override
    public Observable<NotificationCounterEntity> fetchNotificationCounter(String userId) {
        // The API reply wraps the counter, and the map step keeps only its inner entity for
        // callers.
        return userPostsApi.getNotificationCounter(userId).map(UserRemoteDataStore::toNotificationCounter);
    }

    /**
     * This returns the response's counter field as it is, so a reply without a counter emits null,
     * which RxJava's map rejects with an error.
     */
    private static NotificationCounterEntity toNotificationCounter(NotificationCounter response) {
        return response.counter;
    }

    @Override
    public Observable<Boolean> suspendUser(String userId) {
        // Suspend and unsuspend share one endpoint and differ only in the flag, true here and
        // false in unsuspendUser.
        return userPostsApi.setUserSuspended(userId, true);
    }

    @Override
    public Observable<Boolean> unsuspendUser(String userId) {
        return userPostsApi.setUserSuspended(userId, false);
    }

    @Override
    public Observable<Boolean> updateAccountSettings(String userId, UserProfileUpdate update) {
        return userPostsApi.updateAccountSettings(userId, update);
    }

    @Override
    public Observable<Boolean> updatePrivacySettings(String userId, UserReportRequest report) {
        return userPostsApi.updatePrivacySettings(userId, report);
    }

    @Override
    public Observable<Boolean> setAdvertiserEnabled(String userId, boolean enabled) {
        return userPostsApi.setAdvertiserEnabled(userId, enabled);
    }

    @Override
    public Observable<Boolean> setBeneficiaryEnabled(String userId, boolean enabled) {
        // This picks one of two endpoints by the flag, unlike setAdvertiserEnabled, which sends
        // the flag to a single endpoint.
        return enabled ? userPostsApi.enableBeneficiary(userId) : userPostsApi.disableBeneficiary(userId);
    }

    @Override
    public Observable<Boolean> restoreUser(String userId) {
        return userPostsApi.restoreUser(userId);
    }

    @Override
    public Observable<Boolean> deleteUser(String userId,Boolean isVerified) {
        return userPostsApi.deleteUser(userId, isVerified);
    }

    @Override
    public Observable<Boolean> exportUserData(String userId) {
        return userPostsApi.exportUserData(userId);
    }

    @Override
    public Observable<ListResponse<UserEntity>> fetchSubscribers(String userId, Integer withProfile, Integer page, String query) {
        return userPostsApi.getSubscribers(userId, withProfile, page, query);
    }

    @Override
    public Observable<ListResponse<UserEntity>> fetchPostConnects(String userId, String type, int withProfile, Integer profileHash) {
        return userPostsApi.getPostConnects(userId, type, withProfile, profileHash);
    }

    @Override
    public Observable<ListResponse<UserEntity>> fetchPostLikes(String userId, String type, int withProfile, Integer profileHash) {
        return userPostsApi.getPostLikes(userId, type, withProfile, profileHash);
    }

    @Override
    public Observable<ListResponse<UserEntity>> fetchSubscriptions(String userId, Integer withProfile, Integer page, String query) {
        return userPostsApi.getSubscriptions(userId, withProfile, page, query);
    }

    @Override
    public Observable<Boolean> registerFirebaseToken(String userId, String listId) {
        return userPostsApi.registerFirebaseToken(userId, listId);
    }

    @Override
    public Observable<Boolean> unregisterFirebaseToken(String userId, String listId) {
        return userPostsApi.unregisterFirebaseToken(userId, listId);
    }

    @Override
    public Observable<List<UserEntity>> fetchUsers(List<String> userIdList) {
        // fromCallable defers the work until subscription, so nothing is fetched until a
        // subscriber arrives. All fetches then run on the subscribing thread, and a thrown
        // exception reaches the subscriber as an error.
        return Observable.fromCallable((Callable<List<UserEntity>>) () -> loadUsersData(userIdList));
    }

    private List loadUsersData(List userIdList) {
        // The list is sized to the input, and results are added in input order, so result index i
        // matches userIdList index i. An empty input yields an empty list without any request.
        final List<UserEntity> result = new ArrayList<>(userIdList.size());
        for (String userId: (List<String>) userIdList) {
            // blockingFirst waits for each user before the next request starts, so three ids make
            // three sequential calls. If any call fails, the exception aborts the loop and the
            // users already loaded are discarded. A stream that completes without an item makes
            // blockingFirst throw.
            result.add(fetchUser(userId, null).blockingFirst());
        }

        return result;
    }

    @Override
    public Observable<List<SettingsPushNotificationEntity>> fetchPushSettings(String userId) {
        // A not-found answer is replaced by a fresh PushNotificationSettings before conversion, so
        // callers get the default entity list; any other failure reaches them as an error.
        return userPostsApi.getPushNotificationSettings(userId)
                .onErrorResumeNext(UserRemoteDataStore::mapNotFoundToEmpty)
                .map(this::toSettingsPushEntities);
    }

    // Only a 404 (no settings stored) falls back to default (empty) settings
    private static ObservableSource<PushNotificationSettings> mapNotFoundToEmpty(Throwable throwable) {
        // Network, server and authorization errors pass on, so the stored switches are not
        // replaced by defaults.
        if (throwable instanceof ClientException && ((ClientException) throwable).body().getCode() == 404) {
            return Observable.just(new PushNotificationSettings());
        }
        return Observable.error(throwable);
    }

    @Override
    public Observable<Unit> updatePushSetting(String id, String startsAt, OnOffSetting to) {
        // The API's Boolean is discarded by toUnitResult, so only an error signals failure to the
        // caller.
        return userPostsApi.updatePushNotificationSettings(id, startsAt, to)
                .map(UserRemoteDataStore::toUnitResult);
    }

    /**
     * Both true and false map to Unit.INSTANCE. A server that answers false still looks like
     * success downstream.
     */
    private static Unit toUnitResult(Boolean initialResult) {
        return Unit.INSTANCE;
    }

    @Override
    public Observable<UserOnlineStatusChangeEvent> fetchOnlineStatus() {
        // The socket manager's stream is returned as is, so its threading and lifetime are those
        // of the socket client.
        return socketClient.observeOnlineStatus();
    }

    /**
     * The output always has exactly eleven entities with ids 1 to 11. Consumers rely on those ids,
     * so the order of the adds below fixes which settings each id stands for.
     */
    private List<SettingsPushNotificationEntity> toSettingsPushEntities(PushNotificationSettings in) {
        final List<SettingsPushNotificationEntity> out = new ArrayList<>();
        // Every getter result is dereferenced, so getChannels() and each channel must be non-null,
        // including on the default PushNotificationSettings built after a failed fetch.
        final ChannelSetting postReacts = in.getCategories().getLikes();
        // The categories are read through getCategories. Local variable names are kept as they
        // stand, and what counts is the getter each one reads.
        final ChannelSetting postCommentReacts = in.getCategories().getComments();
        final ChannelSetting commentReacts = in.getCategories().getSubscriptions();
        final ChannelSetting userFollows = in.getCategories().getPrivateMessages();
        final ChannelSetting userAccepts = in.getCategories().getGroupChats();
        final ChannelSetting friendPosts = in.getCategories().getMagazines();
        final ChannelSetting userMentions = in.getCategories().getAdCampaigns();
        final ChannelSetting myPostComments = in.getCategories().getModeratorActions();
        final ChannelSetting myPostCommentReplies = in.getCategories().getMeMarket();
        final ChannelSetting summaryPosts = in.getCategories().getMeWallet();

        // Id 1 holds the global switches, allOn and allSoundOn, rather than a category.
        out.add(new SettingsPushNotificationEntity(1L, in.getAllOn(), in.getAllSoundOn()));
        // From here on, each category takes the next id in a fixed order. For example, likes
        // becomes id 2, comments id 3, and so on, up to meWallet as id 11. Inserting a category in
        // the middle would renumber every entity after it.
        out.add(new SettingsPushNotificationEntity(2L, postReacts.getOn(), postReacts.getSoundOn()));
        out.add(new SettingsPushNotificationEntity(3L, postCommentReacts.getOn(), postCommentReacts.getSoundOn()));
        out.add(new SettingsPushNotificationEntity(4L, commentReacts.getOn(), commentReacts.getSoundOn()));
        out.add(new SettingsPushNotificationEntity(5L, userFollows.getOn(), userFollows.getSoundOn()));
        out.add(new SettingsPushNotificationEntity(6L, userAccepts.getOn(), userAccepts.getSoundOn()));
        out.add(new SettingsPushNotificationEntity(7L, friendPosts.getOn(), friendPosts.getSoundOn()));
        out.add(new SettingsPushNotificationEntity(8L, userMentions.getOn(), userMentions.getSoundOn()));
        out.add(new SettingsPushNotificationEntity(9L, myPostComments.getOn(), myPostComments.getSoundOn()));
        out.add(new SettingsPushNotificationEntity(10L, myPostCommentReplies.getOn(), myPostCommentReplies.getSoundOn()));
        out.add(new SettingsPushNotificationEntity(11L, summaryPosts.getOn(), summaryPosts.getSoundOn()));
        // The list is freshly built on each call, so callers may keep or change it without
        // affecting later fetches.
        return out;
    }
}
