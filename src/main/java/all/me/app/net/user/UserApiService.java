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
import all.me.app.net.model.user.NotificationSettings;
import all.me.app.net.model.user.NotificationSettings2;
import all.me.app.net.model.user.ObjectReference;
import all.me.app.net.model.user.OnOffSetting;
import all.me.app.net.model.user.PostBody;
import all.me.app.net.model.user.UserProfileUpdate;
import all.me.app.net.model.user.UserReportRequest;
import all.me.app.net.paging.ListResponse;

import com.b.a.f;

import io.reactivex.m;
import io.reactivex.p;

import java.util.List;

/**
 * Each public method pairs one UserApi call with the provider's handleResponse or
 * handleListResponse, and several also report to analytics when the server result is true.
 */
public class UserApiService {

    private final AppService retrofitProvider;
    private final AnalyticsTracker analytics;
    private final UserApi api;

    public UserApiService(final AppService retrofitProvider, final AnalyticsTracker analytics) {
        this.retrofitProvider = retrofitProvider;
        this.analytics = analytics;
        api = retrofitProvider.getRetrofit(retrofitProvider.getBaseUrl()).a(UserApi.class);
        f.a("UserAPIService getRetrofit baseUrl: " + retrofitProvider.getRetrofit(retrofitProvider.getBaseUrl()).a().toString());
    }

    public m<UserEntity> getUser(final String userName, final String type) {
        return api.getUser(userName, type).c(retrofitProvider::handleResponse).e(UserApiService::firstUser);
    }

    /**
     * An empty list makes get(0) throw IndexOutOfBoundsException, and a null list throws
     * NullPointerException; nothing here substitutes a default user.
     */
    private static UserEntity firstUser(final List<UserEntity> userBase) {
        return userBase.get(0);
    }

    /**
     * The third argument is fixed at 5000 whatever the caller passes, and the radius and
     * homeLatitude values are forwarded unchanged.
     */
    public m<ListResponse<UserEntity>> getNearbyUsers(final double radius, final double homeLatitude, final Integer after, final Integer limit) {
        return api.getNearbyUsers(radius, homeLatitude, 5000, after, limit).c(retrofitProvider::handleListResponse);
    }

    public m<ListResponse<UserEntity>> searchUsers(final String name, final Integer after, final Integer limit) {
        // Only the name, cursor and limit reach the search; every other filter slot is sent as
        // null.
        return api.searchUsers(null, after, limit, null, name, null, null, null).c(retrofitProvider::handleListResponse);
    }

    public m<ListResponse<PostEntity>> getUserPosts(String userName, String types, Integer limit) {
        return api.getUserPosts(userName, null, null, null, types, limit).c(retrofitProvider::handleListResponse);
    }

    public m<ObjectReference> getUserInfo(String userName) {
        return api.resolveObject(userName).c(retrofitProvider::handleResponse);
    }

    public m<PostEntity> getFirstPost(final String filter, final String target) {
        return api.getPost(filter, target, null).c(retrofitProvider::handleResponse).e(UserApiService::firstPost);
    }

    /**
     * Same rule as firstUser: an empty or null list throws instead of yielding a post.
     */
    private static PostEntity firstPost(final List<PostEntity> postBase) {
        return postBase.get(0);
    }

    public m<List<UserEntity>> searchUserList(final String userName, final String types, final Integer expand, final String dir, final Integer after, final Integer limit) {
        return api.getPostLikes(userName, types, expand, dir, after, limit).c(retrofitProvider::handleResponse);
    }

    public m<ListResponse<CommentEntity>> getComments(final String userName, final String postId,
                                                      final Integer expand,
                                                      final String adjacent, final String forId,
                                                      final String dir, final Integer limit) {
        return api.getPostComments(userName, postId, expand, adjacent, forId, dir, limit).c(retrofitProvider::handleListResponse);
    }

    public m<String> createComment(final String userName, final String postId, final String parentId,
                                   final CreateCommentRequest commentRequest) {
        return api.createComment(userName, postId, parentId, commentRequest).c(retrofitProvider::handleResponse).c(result ->
                onCommentCreated(commentRequest, result)
        );
    }

    /**
     * Only top-level comments are counted. The check reads the parent id inside the request body,
     * not the parentId argument of createComment, so the two must agree for the event to be right.
     */
    private void onCommentCreated(final CreateCommentRequest commentRequest, final String result) {
        if (commentRequest.getParentId() == null) {
            analytics.trackCommentCreated();
        }
    }

    public m<Boolean> setCommentFlag(final String userName, final String postId,
                                     final String commentId) {
        return api.setCommentFlag(userName, postId, commentId).c(retrofitProvider::handleResponse).c(this::onFlagChanged);
    }

    /**
     * If success is null, auto-unboxing in the if throws NullPointerException. The same applies to
     * every Boolean handler below that tests its argument directly.
     */
    private void onFlagChanged(final Boolean success) {
        if (success) {
            analytics.trackCommentFlagSet();
        }
    }

    public m<CommentEntity> getComment(final String userName, final String postId,
                                       final String commentId, final String expand) {
        return api.getComment(userName, postId, commentId, expand).c(retrofitProvider::handleResponse).e(UserApiService::firstComment);
    }

    /**
     * An empty or null list throws here rather than producing a comment.
     */
    private static CommentEntity firstComment(final List<CommentEntity> commentBase) {
        return commentBase.get(0);
    }

    public m<Boolean> clearCommentFlag(final String userName, final String postId, final String commentId) {
        return api.clearCommentFlag(userName, postId, commentId).c(retrofitProvider::handleResponse).c(this::onCommentFlagCleared);
    }

    private void onCommentFlagCleared(final Boolean success) {
        if (success) {
            analytics.trackCommentFlagCleared();
        }
    }

    public m<Boolean> setLiked(final String userName, final String postId) {
        return api.setLiked(userName, postId).c(retrofitProvider::handleResponse).c(this::onLikedChanged);
    }

    private void onLikedChanged(final Boolean success) {
        if (success) {
            analytics.trackLiked();
        }
    }

    public m<Boolean> reportUser(final String userName, final String message) {
        // The report message travels as the single field of a FirebaseToken body.
        return api.reportUser(userName, new FirebaseToken(message)).c(retrofitProvider::handleResponse);
    }

    public m<Boolean> unreportUser(final String userName, final String token) {
        return api.unreportUser(userName, new FirebaseToken(token)).c(retrofitProvider::handleResponse);
    }

    public m<Boolean> setBookmark(final String userName, final String postId, final String reference) {
        return api.setBookmark(userName, postId, reference).c(retrofitProvider::handleResponse).c(this::onBookmarkSet);
    }

    private void onBookmarkSet(final Boolean success) {
        if (success) {
            analytics.trackBookmarkAdded();
        }
    }

    public m<Boolean> removeBookmark(final String userName, final String bookmarkId) {
        return api.removeBookmark(userName, bookmarkId).c(retrofitProvider::handleResponse).c(this::onBookmarkRemoved);
    }

    private void onBookmarkRemoved(final Boolean success) {
        if (success) {
            analytics.trackBookmarkRemoved();
        }
    }

    public m<Boolean> setFollowed(final String userName, final String token) {
        return api.setFollowed(userName, token).c(retrofitProvider::handleResponse).c(this::onFollowedChanged);
    }

    private void onFollowedChanged(final Boolean success) {
        if (success) {
            analytics.trackFollowed();
        }
    }

    public m<Boolean> setUserActive(final String userName, final Boolean value) {
        return api.setUserActive(userName, value).c(retrofitProvider::handleResponse);
    }

    public m<Boolean> updateNotificationSettings(final String userName, final NotificationSettings data) {
        return api.updateNotificationSettings(userName, data).c(retrofitProvider::handleResponse).c(result ->
                onNotificationSettingsChanged(data, result)
        );
    }

    // Tracks each setting that was part of the update, regardless of the server result
    private void onNotificationSettingsChanged(final NotificationSettings data, final Boolean success) {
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

    public m<Boolean> blockUser(final String userName, final Location2 token) {
        return api.blockUser(userName, token).c(retrofitProvider::handleResponse);
    }

    public m<ListResponse<UserEntity>> getUserFeed(final String userName, final String types, final int expand, final Integer dir) {
        return api.getUserFeed(userName, types, null, null, expand, dir).c(retrofitProvider::handleListResponse);
    }

    public m<ListResponse<UserEntity>> getUserHistory(final String userName, final String types, final int expand, final Integer dir) {
        return api.getPostLikes(userName, types, null, null, expand, dir).c(retrofitProvider::handleListResponse);
    }

    public m<ListResponse<UserEntity>> searchUsersByQuery(final String userName, final Integer expand, final Integer dir,
                                                          final String filter) {
        return api.searchUsersByQuery(userName, null, expand, dir, null, filter, null, null, null).c(retrofitProvider::handleListResponse);
    }

    public m<ListResponse<UserEntity>> searchUsersByTag(final String userName, final Integer expand, final Integer dir,
                                                        final String filter) {
        return api.searchUsersByTag(userName, null, expand, dir, null, filter, null, null, null).c(retrofitProvider::handleListResponse);
    }

    public m<Boolean> subscribeToUser(final String userName, final String message, final boolean messages) {
        return api.subscribeToUser(userName, message).c(retrofitProvider::handleResponse).c(restoredUser -> onSubscribedToUser(userName, restoredUser));
    }

    private void onSubscribedToUser(final String userName, final Boolean success) {
        f.a("%s.subscribeToUser: %s", "UserAPIService", userName);
        if (success) {
            analytics.trackSubscribed();
        }
    }

    public m<Boolean> unsubscribeFromUser(final String userName) {
        return api.unsubscribeFromUser(userName).c(retrofitProvider::handleResponse).c(isSubscribed -> onUnsubscribedFromUser(userName, isSubscribed));
    }

    /**
     * Unlike the other handlers, the event is tracked whatever value the server returns, including
     * false.
     */
    private void onUnsubscribedFromUser(final String userName, final Boolean isSubscribed) {
        f.a("%s.unsubscribeToUser: %s", "UserAPIService", userName);
        analytics.trackUnsubscribed();
    }

    public m<Boolean> addToBlacklist(final String userName) {
        return api.addToBlacklist(userName).c(retrofitProvider::handleResponse);
    }

    public m<Boolean> removeFromBlacklist(final String userName) {
        return api.removeFromBlacklist(userName).c(retrofitProvider::handleResponse);
    }

    public m<NotificationCounter> getNotificationCounter(final String userName) {
        // Two counter keys are requested, but only the first element of the returned list is kept.
        return api.getCounters(userName, "counter.notification", "counter.messages").c(retrofitProvider::handleResponse).c(UserApiService::toCounter);
    }

    // Falls back to an empty counter when the server returns no entries
    private static p toCounter(final List<NotificationCounter> counters) {
        return  counters != null && !counters.isEmpty() ? m.a(counters.get(0)) : m.a(new NotificationCounter());
    }

    public m<Boolean> markNotificationsRead(final String userName) {
        return api.markNotificationsRead(userName).c(retrofitProvider::handleResponse).c(this::onNotificationsRead);
    }

    private void onNotificationsRead(Boolean status) {
        if (status) {
            analytics.trackNotificationsRead();
        }
    }

    public m<Boolean> getMuteStatus(final String userName) {
        return api.getMuteStatus(userName).c(retrofitProvider::handleResponse);
    }

    public m<Boolean> updateUserRelation(final String userName, final UserProfileUpdate data) {
        return api.updateUserRelation(userName, data).c(retrofitProvider::handleResponse);
    }

    public m<Boolean> updateUserFilter(final String userName, final UserReportRequest data) {
        return api.updateUserFilter(userName, data).c(retrofitProvider::handleResponse);
    }

    public m<Boolean> setNotificationsEnabled(String userName, boolean value) {
        // The flag picks which endpoint is called; no body carries the value itself.
        return (value ? api.enableNotifications(userName) : api.disableNotifications(userName)).c(retrofitProvider::handleResponse);
    }

    public m<Boolean> setPushEnabled(String userName, boolean value) {
        return (value ? api.enablePush(userName) : api.disablePush(userName)).c(retrofitProvider::handleResponse);
    }

    public m<Boolean> getUserStatus(String userName) {
        return api.getUserStatus(userName).c(retrofitProvider::handleResponse);
    }

    public m<Boolean> getUserVerified(String userName) {
        return api.getUserVerified(userName).c(retrofitProvider::handleResponse);
    }

    public m<NotificationSettings2> getUserProfile(String userName) {
        return api.getUserProfile(userName).c(retrofitProvider::handleResponse);
    }

    private void onUserUpdated(String result) {
        analytics.trackUserUpdated();
    }

    /**
     * No analytics event is recorded here; only updateUser reports a user update.
     */
    public m<Boolean> updateUserProfile(String userName, String message, OnOffSetting data) {
        return api.updateUserProfile(userName, message, data).c(retrofitProvider::handleResponse);
    }

    public m<Boolean> updateUserSettings(String userName, String message, PostBody data) {
        return api.updateUserSettings(userName, message, data).c(retrofitProvider::handleResponse);
    }

    public m<String> updateUser(String userName, PostBody data) {
        return api.updateUser(userName, data).c(retrofitProvider::handleResponse).c(this::onUserUpdated);
    }
}
