/*
 * Exposes user, post, comment, bookmark, subscription and account-settings endpoints of the
 * generated UserApi as RxJava Observables. The constructor builds the API once from the AppService
 * base URL, and each call then passes the raw reply through a provider handler, the paged one for
 * list screens, except exportUserData, which only reads the HTTP status. Lookups that expect one
 * record keep the first list element. Write calls with a doOnNext hook report analytics only after
 * the server replies; unsubscribing and creating a post report whatever the result.
 */
package all.me.app.net.user;

import all.me.app.analytics.AnalyticsTracker;
import all.me.app.db_entity.CommentEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.api.AppService;
import all.me.app.net.model.user.CreateCommentRequest;
import all.me.app.net.model.user.FirebaseToken;
import all.me.app.net.model.user.Location2;
import all.me.app.net.model.user.NotificationCounter;
import all.me.app.net.model.user.ProfileSettings;
import all.me.app.net.model.user.PushNotificationSettings;
import all.me.app.net.model.user.ObjectReference;
import all.me.app.net.model.user.OnOffSetting;
import all.me.app.net.model.user.PostBody;
import all.me.app.net.model.user.UserProfileUpdate;
import all.me.app.net.model.user.UserReportRequest;
import all.me.app.net.paging.ListResponse;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import retrofit2.Response;
import io.reactivex.ObservableSource;

import java.util.List;

/**
 * Each public method pairs one UserApi call with the provider's handleResponse or
 * handlePagedResponse, and several also report to analytics when the server result is true.
 */
public class UserApiService {

    /**
     * Serves two roles: it supplies the Retrofit instance at construction, and its handleResponse
     * and handlePagedResponse are used by nearly every call to unwrap server replies.
     */
    private final AppService retrofitProvider;
    private final AnalyticsTracker analytics;
    /**
     * Created once in the constructor; every public method except none goes through this proxy, so
     * all requests share the base URL read at construction time.
     */
    private final UserApi api;

    public UserApiService(final AppService retrofitProvider, final AnalyticsTracker analytics) {
        this.retrofitProvider = retrofitProvider;
        this.analytics = analytics;
        // The base URL is read at construction, so a later change in what getBaseUrl returns does
        // not affect this already built proxy.
        api = retrofitProvider.getRetrofit(retrofitProvider.getBaseUrl()).create(UserApi.class);
        // Calls getRetrofit again with the same base URL only to log the base URL it reports; the
        // API proxy is not rebuilt here.
        Logger.d("UserAPIService getRetrofit baseUrl: " + retrofitProvider.getRetrofit(retrofitProvider.getBaseUrl()).baseUrl().toString());
    }

    public Observable<UserEntity> getUser(final String userName, final String type) {
        // The server answers a single-user lookup with a list, so handleResponse yields the list
        // and firstUser reduces it to one entity.
        return api.getUser(userName, type).flatMap(retrofitProvider::handleResponse).map(UserApiService::firstUser);
    }

    /**
     * Keeps only element 0; an empty list makes get throw, which RxJava's map turns into an
     * onError on the returned Observable rather than a crash.
     */
    private static UserEntity firstUser(final List<UserEntity> userBase) {
        return userBase.get(0);
    }

    public Observable<ListResponse<UserEntity>> getNearbyUsers(final double radius, final double homeLatitude, final Integer after, final Integer limit) {
        // Only radius and homeLatitude come from the caller among the location values; the third
        // argument is always the literal 5000, and after and limit pass through for paging.
        return api.getNearbyUsers(radius, homeLatitude, 5000, after, limit).flatMap(retrofitProvider::handlePagedResponse);
    }

    public Observable<ListResponse<UserEntity>> searchUsers(final String name, final Integer after, final Integer limit) {
        // The search text goes in the fifth position; every other filter is sent as null, leaving
        // only the paging cursor and page size set.
        return api.searchUsers(null, after, limit, null, name, null, null, null).flatMap(retrofitProvider::handlePagedResponse);
    }

    public Observable<ListResponse<PostEntity>> getUserPosts(String userName, String types, Integer limit) {
        // Sends null for the three parameters between userName and types, so only the type filter
        // and limit narrow the result.
        return api.getUserPosts(userName, null, null, null, types, limit).flatMap(retrofitProvider::handlePagedResponse);
    }

    public Observable<ObjectReference> getUserInfo(String userName) {
        return api.resolveObject(userName).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<PostEntity> getFirstPost(final String filter, final String target) {
        return api.getPost(filter, target, null).flatMap(retrofitProvider::handleResponse).map(UserApiService::firstPost);
    }

    private static PostEntity firstPost(final List<PostEntity> postBase) {
        return postBase.get(0);
    }

    public Observable<List<UserEntity>> getPostLikesList(final String userName, final String types, final Integer expand, final String dir, final Integer after, final Integer limit) {
        // Uses handleResponse rather than the paged handler, so the caller receives a plain list
        // with no paging wrapper, even though after and limit are sent.
        return api.getPostLikes(userName, types, expand, dir, after, limit).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<ListResponse<CommentEntity>> getComments(final String userName, final String postId,
                                                      final Integer expand,
                                                      final String adjacent, final String forId,
                                                      final String dir, final Integer limit) {
        // All cursor values (adjacent, forId, dir) are forwarded unchanged, and the paged handler
        // turns the reply into a ListResponse.
        return api.getPostComments(userName, postId, expand, adjacent, forId, dir, limit).flatMap(retrofitProvider::handlePagedResponse);
    }

    public Observable<String> createComment(final String userName, final String postId, final String parentId,
                                   final CreateCommentRequest commentRequest) {
        // doOnNext runs after the reply has been unwrapped and before the id reaches the
        // subscriber, so a failed request never reaches the analytics hook.
        return api.createComment(userName, postId, parentId, commentRequest).flatMap(retrofitProvider::handleResponse).doOnNext(result ->
                onCommentCreated(commentRequest, result)
        );
    }

    private void onCommentCreated(final CreateCommentRequest commentRequest, final String result) {
        // Tests the parent id inside the request body, not the parentId argument sent in the URL;
        // a request with no parent counts as a new top-level comment.
        if (commentRequest.getParentId() == null) {
            analytics.trackCommentCreated();
        }
    }

    public Observable<Boolean> deleteComment(final String userName, final String postId,
                                     final String commentId) {
        // On a true result the comment-flag-set event is recorded, as onFlagChanged is written.
        return api.deleteComment(userName, postId, commentId).flatMap(retrofitProvider::handleResponse).doOnNext(this::onFlagChanged);
    }

    private void onFlagChanged(final Boolean success) {
        // Auto-unboxes the Boolean; a null result would throw here and end the stream with an
        // error.
        if (success) {
            analytics.trackCommentFlagSet();
        }
    }

    public Observable<CommentEntity> getComment(final String userName, final String postId,
                                       final String commentId, final String expand) {
        // The expand value is forwarded as given, and the returned list is reduced to its first
        // comment, with the same empty-list error as firstUser.
        return api.getComment(userName, postId, commentId, expand).flatMap(retrofitProvider::handleResponse).map(UserApiService::firstComment);
    }

    private static CommentEntity firstComment(final List<CommentEntity> commentBase) {
        return commentBase.get(0);
    }

    public Observable<Boolean> likePost(final String userName, final String postId, final String commentId) {
        // Despite the call's name, the hook attached here records the comment-flag-cleared event
        // when the server answers true.
        return api.likePost(userName, postId, commentId).flatMap(retrofitProvider::handleResponse).doOnNext(this::onCommentFlagCleared);
    }

    private void onCommentFlagCleared(final Boolean success) {
        if (success) {
            analytics.trackCommentFlagCleared();
        }
    }

    public Observable<Boolean> unlikePost(final String userName, final String postId) {
        // A true result from this call records the liked event via onLikedChanged.
        return api.unlikePost(userName, postId).flatMap(retrofitProvider::handleResponse).doOnNext(this::onLikedChanged);
    }

    private void onLikedChanged(final Boolean success) {
        if (success) {
            analytics.trackLiked();
        }
    }

    public Observable<Boolean> registerFirebaseToken(final String userName, final String message) {
        // The raw string is wrapped in a FirebaseToken body before sending; unregister below
        // builds the same body type.
        return api.registerFirebaseToken(userName, new FirebaseToken(message)).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<Boolean> unregisterFirebaseToken(final String userName, final String token) {
        return api.unregisterFirebaseToken(userName, new FirebaseToken(token)).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<Boolean> addPostConnect(final String userName, final String postId, final String reference) {
        // A true result records a bookmark-added event; removePostConnect records the matching
        // removal.
        return api.addPostConnect(userName, postId, reference).flatMap(retrofitProvider::handleResponse).doOnNext(this::onBookmarkSet);
    }

    private void onBookmarkSet(final Boolean success) {
        if (success) {
            analytics.trackBookmarkAdded();
        }
    }

    public Observable<Boolean> deletePost(final String userName, final String postId) {
        return api.deletePost(userName, postId).flatMap(retrofitProvider::handleResponse);
    }

    /**
     * The export reply carries no ApiResponse; a successful HTTP reply is reported as true.
     */
    public Observable<Boolean> exportUserData(final String userName) {
        // Bypasses the provider handlers: a non-2xx reply emits false instead of an error, and the
        // response body is ignored.
        return api.exportUserData(userName).map(Response::isSuccessful);
    }

    public Observable<Boolean> removePostConnect(final String userName, final String bookmarkId) {
        return api.removePostConnect(userName, bookmarkId).flatMap(retrofitProvider::handleResponse).doOnNext(this::onBookmarkRemoved);
    }

    private void onBookmarkRemoved(final Boolean success) {
        if (success) {
            analytics.trackBookmarkRemoved();
        }
    }

    public Observable<Boolean> setFollowed(final String userName, final String token) {
        // Sends the same subscribe request as subscribeToUser but records the followed event
        // instead of the subscribed event.
        return api.subscribe(userName, token).flatMap(retrofitProvider::handleResponse).doOnNext(this::onFollowedChanged);
    }

    private void onFollowedChanged(final Boolean success) {
        if (success) {
            analytics.trackFollowed();
        }
    }

    public Observable<Boolean> deleteUser(final String userName, final Boolean value) {
        return api.deleteUser(userName, value).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<Boolean> updateProfileSettings(final String userName, final ProfileSettings data) {
        // The hook receives both the submitted settings and the server result, but decides what to
        // track only from which fields of the request were set.
        return api.updateProfileSettings(userName, data).flatMap(retrofitProvider::handleResponse).doOnNext(result ->
                onNotificationSettingsChanged(data, result)
        );
    }

    // Tracks each setting that was part of the update, regardless of the server result
    private void onNotificationSettingsChanged(final ProfileSettings data, final Boolean success) {
        // The three checks are independent; for example, a request with push and sound set and
        // email null records exactly two events.
        if (data.getPushEnabled() != null) {
            analytics.trackPushSettingChanged();
        }

        if (data.getEmailEnabled() != null) {
            analytics.trackEmailSettingChanged();
        }

        if (data.getSoundEnabled() != null) {
            analytics.trackSoundSettingChanged();
        }
    }

    public Observable<Boolean> updateLocation(final String userName, final Location2 token) {
        return api.updateProfile(userName, token).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<ListResponse<UserEntity>> getPostConnects(final String userName, final String types, final int expand, final Integer dir) {
        // Passes null in the third and fourth positions and places expand and dir last, then pages
        // the reply.
        return api.getPostConnects(userName, types, null, null, expand, dir).flatMap(retrofitProvider::handlePagedResponse);
    }

    public Observable<ListResponse<UserEntity>> getPostLikes(final String userName, final String types, final int expand, final Integer dir) {
        // Same argument layout as getPostConnects, with the paged handler, unlike
        // getPostLikesList, which forwards expand and dir in the third and fourth positions.
        return api.getPostLikes(userName, types, null, null, expand, dir).flatMap(retrofitProvider::handlePagedResponse);
    }

    public Observable<ListResponse<UserEntity>> getSubscribers(final String userName, final Integer expand, final Integer dir,
                                                          final String filter) {
        // Only userName, expand, dir and filter are sent; the other five positions are null.
        // getSubscriptions below uses the identical layout.
        return api.getSubscribers(userName, null, expand, dir, null, filter, null, null, null).flatMap(retrofitProvider::handlePagedResponse);
    }

    public Observable<ListResponse<UserEntity>> getSubscriptions(final String userName, final Integer expand, final Integer dir,
                                                        final String filter) {
        return api.getSubscription(userName, null, expand, dir, null, filter, null, null, null).flatMap(retrofitProvider::handlePagedResponse);
    }

    public Observable<Boolean> subscribeToUser(final String userName, final String message, final boolean messages) {
        // The messages flag is not forwarded; only userName and message reach the request.
        return api.subscribe(userName, message).flatMap(retrofitProvider::handleResponse).doOnNext(restoredUser -> onSubscribedToUser(userName, restoredUser));
    }

    private void onSubscribedToUser(final String userName, final Boolean success) {
        Logger.d("%s.subscribeToUser: %s", "UserAPIService", userName);
        if (success) {
            analytics.trackSubscribed();
        }
    }

    public Observable<Boolean> unsubscribeFromUser(final String userName) {
        // The hook logs and records the unsubscribed event for every emitted result, including
        // false.
        return api.deleteSubscription(userName).flatMap(retrofitProvider::handleResponse).doOnNext(isSubscribed -> onUnsubscribedFromUser(userName, isSubscribed));
    }

    private void onUnsubscribedFromUser(final String userName, final Boolean isSubscribed) {
        Logger.d("%s.unsubscribeToUser: %s", "UserAPIService", userName);
        analytics.trackUnsubscribed();
    }

    public Observable<Boolean> addToBlacklist(final String userName) {
        return api.addToBlacklist(userName).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<Boolean> removeFromBlacklist(final String userName) {
        return api.removeFromBlacklist(userName).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<NotificationCounter> getNotificationCounter(final String userName) {
        // Asks the server for only the notification and message counter fields, then unwraps the
        // list through toCounter.
        return api.getUserFields(userName, "counter.notification", "counter.messages").flatMap(retrofitProvider::handleResponse).flatMap(UserApiService::toCounter);
    }

    // Falls back to an empty counter when the server returns no entries
    private static ObservableSource<NotificationCounter> toCounter(final List<NotificationCounter> counters) {
        // Uses flatMap with Observable.just so that null and empty replies both yield exactly one
        // counter; only the first entry of a longer list is kept.
        return  counters != null && !counters.isEmpty() ? Observable.just(counters.get(0)) : Observable.just(new NotificationCounter());
    }

    public Observable<Boolean> restoreUser(final String userName) {
        // A true result records the notifications-read event via onNotificationsRead.
        return api.restoreUser(userName).flatMap(retrofitProvider::handleResponse).doOnNext(this::onNotificationsRead);
    }

    private void onNotificationsRead(Boolean status) {
        if (status) {
            analytics.trackNotificationsRead();
        }
    }

    public Observable<Boolean> enableBeneficiary(final String userName) {
        return api.enableBeneficiary(userName).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<Boolean> updateAccountSettings(final String userName, final UserProfileUpdate data) {
        return api.updateAccountSettings(userName, data).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<Boolean> updatePrivacySettings(final String userName, final UserReportRequest data) {
        return api.updatePrivacySettings(userName, data).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<Boolean> setUserSuspended(String userName, boolean value) {
        // The flag picks the endpoint: true issues suspendUser, false issues unsuspendUser; both
        // replies go through the same handler.
        return (value ? api.suspendUser(userName) : api.unsuspendUser(userName)).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<Boolean> setAdvertiserEnabled(String userName, boolean value) {
        // Like setUserSuspended, true calls enableAdvertiser and false calls disableAdvertiser.
        return (value ? api.enableAdvertiser(userName) : api.disableAdvertiser(userName)).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<Boolean> disableBeneficiary(String userName) {
        return api.disableBeneficiary(userName).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<Boolean> getUserVerified(String userName) {
        // Issues the same restoreUser request as restoreUser above, but attaches no analytics
        // hook.
        return api.restoreUser(userName).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<PushNotificationSettings> getPushNotificationSettings(String userName) {
        return api.getPushNotificationSettings(userName).flatMap(retrofitProvider::handleResponse);
    }

    /**
     * Ignores the returned id and records the user-updated event for every emitted result;
     * createPost is its only caller.
     */
    private void onUserUpdated(String result) {
        analytics.trackUserUpdated();
    }

    /**
     * No analytics event is recorded here; only createPost reports a user update.
     */
    public Observable<Boolean> updatePushNotificationSettings(String userName, String message, OnOffSetting data) {
        return api.updatePushNotificationSettings(userName, message, data).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<Boolean> updatePost(String userName, String message, PostBody data) {
        return api.updatePost(userName, message, data).flatMap(retrofitProvider::handleResponse);
    }

    public Observable<String> createPost(String userName, PostBody data) {
        // The id emitted by the server is passed on to the subscriber after onUserUpdated has
        // recorded the event.
        return api.createPost(userName, data).flatMap(retrofitProvider::handleResponse).doOnNext(this::onUserUpdated);
    }
}
