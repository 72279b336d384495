/*
 * Handles Firebase Cloud Messaging pushes and token refreshes, taking its collaborators from Koin
 * when it is constructed. An incoming message is dropped unless the user is authorized. Otherwise
 * PushNotifications turns its data map into a category and type, and the message goes to the
 * matching show method. Chat and group-chat pushes also report their message as delivered. A
 * refreshed token is posted for the stored profile id, with a flag in AppSettings cleared first
 * and set again only on a true result, and is then passed to the analytics tracker.
 */
package aam.allabout.me.presentation.service;

import aam.allabout.me.util.PushNotifications;
import aam.allabout.me.util.push.PushKey;

import all.me.app.analytics.AnalyticsTracker;
import all.me.app.domain.usecase.messages.MarkDeliveredUseCase;
import all.me.app.domain.usecase.user.suspension.PostPushTokenUseCase;
import all.me.app.utils.PrefUtils;
import all.me.core.utils.settings.AppSettings;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.Map;

public class AAMFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "AAMFirebaseMessagingService";

    /**
     * Records whether the current push token has been posted successfully; it stays false while a
     * post is pending, after an error or after a false result.
     */
    private AppSettings pushRegistrationState;
    private PostPushTokenUseCase postPushTokenUseCase;
    /**
     * Kept so a newer token post can dispose an earlier one that is still running.
     */
    private Disposable pushTokenDisposable;
    private MarkDeliveredUseCase markDeliveredUseCase;
    private Disposable markDeliveredDisposable;
    private AnalyticsTracker analyticsTracker;

    public AAMFirebaseMessagingService() {
        super();
        // Dependencies are taken from the global Koin container, so Koin must already be started
        // when the system creates this service.
        pushRegistrationState = org.koin.java.KoinJavaComponent.get(AppSettings.class);
        postPushTokenUseCase = org.koin.java.KoinJavaComponent.get(PostPushTokenUseCase.class);
        pushTokenDisposable = null;
        markDeliveredUseCase = org.koin.java.KoinJavaComponent.get(MarkDeliveredUseCase.class);
        markDeliveredDisposable = null;
        analyticsTracker = org.koin.java.KoinJavaComponent.get(AnalyticsTracker.class);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final int priority = remoteMessage.getPriority();
        final Map<String, String> data = remoteMessage.getData();
        Logger.d("%s.onMessageReceived priority=%d, data size=%d", TAG, priority, data.size());

        // Unauthorized sessions get neither a notification nor a delivery report.
        if (!PushNotifications.isAuthorized())
            return;

        final PushKey params = PushNotifications.getPushParams(data);
        // Categories 0 to 9 each select one notification kind. Likes, comments, moderation and
        // market also pass the type, so one category can render several variants. Any other
        // category is only logged.
        switch (params.getCategory()) {
            case 0:
                PushNotifications.showLikesNotification(data, params.getType());
                break;
            case 1:
                PushNotifications.showCommentNotification(data, params.getType());
                break;
            case 2:
                PushNotifications.showFollowNotification(data);
                break;
            case 3:
                // The show method returns the id of the message to report as delivered; a null or
                // empty id skips the report.
                markMessagesDelivered(PushNotifications.showChatNotification(data));
                break;
            case 4:
                markMessagesDelivered(PushNotifications.showGroupChatNotification(data));
                break;
            case 5:
                PushNotifications.showMagazineNotification(data);
                break;
            case 6:
                PushNotifications.showAdNotification(data);
                break;
            case 7:
                PushNotifications.showModerNotification(data, params.getType());
                break;
            case 8:
                PushNotifications.showMarketNotification(data, params.getType());
                break;
            case 9:
                PushNotifications.showWalletNotification(data);
                break;
            default:
                Logger.d("%s.onMessageReceived can't process category=%d", TAG, params.getCategory());
                break;
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.d(TAG + ": Refreshed token");

        // The token is posted before analytics is updated; with no stored profile id, only
        // analytics receives it.
        postPushToken(token);
        analyticsTracker.updateToken(getApplicationContext(), token);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a delivery report still in flight when the service is torn down.
        if (markDeliveredDisposable != null)
            markDeliveredDisposable.dispose();
        markDeliveredDisposable = null;
    }

    private void postPushToken(String token) {
        final String userId = PrefUtils.getProfileId();
        // Without a profile id, the token is not sent and the registration flag keeps its previous
        // value.
        if (userId == null) {
            Logger.w("%s: UserId is null", TAG);
            return;
        }

        // Cleared before the request so that only a later true result marks the token as
        // registered.
        pushRegistrationState.setFlag(false);
        final PostPushTokenUseCase.PushTokenParams params = new PostPushTokenUseCase.PushTokenParams(userId, token);
        // Cancels an earlier post so that only the newest token's result updates the flag.
        if (pushTokenDisposable != null)
            pushTokenDisposable.dispose();
        pushTokenDisposable = postPushTokenUseCase.execute(params).subscribe(this::onPushTokenPosted, this::onPushTokenError);
    }

    private void markMessagesDelivered(String messageId) {
        if (TextUtils.isEmpty(messageId))
            return;
        // Each push reports exactly one message id, wrapped in a single-element list.
        final MarkDeliveredUseCase.MarkDeliveredParams params = new MarkDeliveredUseCase.MarkDeliveredParams(Collections.singletonList(messageId));
        // This field holds only the most recent delivery subscription, which onDestroy disposes.
        markDeliveredDisposable = markDeliveredUseCase.execute(params).subscribe(this::onMarkDeliveredNext, this::onMarkDeliveredError);
    }

    private void onPushTokenPosted(Boolean result) {
        Logger.d(TAG + ": postPushToken result: " + result);
        // True marks the token as registered; false leaves the flag cleared from postPushToken.
        if (result)
            pushRegistrationState.setFlag(true);
    }

    private void onPushTokenError(Throwable error) {
        Logger.e(error, TAG + ": postPushToken with error");
    }

    private void onMarkDeliveredNext(Boolean result) {
        Logger.d("%s.onMarkDeliveredMessagesNext result=%b", TAG, result);
    }

    private void onMarkDeliveredError(Throwable error) {
        Logger.e(error, "%s.onMarkDeliveredMessagesError", TAG);
    }
}
