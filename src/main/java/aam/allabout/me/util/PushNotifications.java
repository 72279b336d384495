/*
 * Handles Firebase push payloads in two stages. When a push arrives, getPushParams maps the
 * payload's "type" and numeric "notificationType" strings to a PushKey pair. The show*Notification
 * methods then post a system notification on a per-category channel; tapping it opens
 * DeepLinkActivity with extras such as "type", "_id" and "dialog". handleIntent reads the same
 * extra keys from a launch intent, asks the home view to open the matching screen, and records the
 * open in analytics. The static helpers fetch the application context from Koin through
 * AppSettings on every call, and only handleIntent touches the instance fields.
 */
package aam.allabout.me.util;

import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter;
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams;
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.OpenReviewsParams;
import allabout.me.presentation.ui.fragments.showcase.viewer.ViewerParams;
import aam.allabout.me.presentation.ui.home.DeepLinkActivity;
import aam.allabout.me.presentation.ui.home.HomeActivity;
import aam.allabout.me.presentation.ui.home.HomeContract;
import aam.allabout.me.util.externallinks.ExternalLinks;
import aam.allabout.me.util.push.PushKey;

import all.me.app.analytics.AnalyticsTracker;
import all.me.core.locale.LocaleUtils2;
import all.me.core.utils.settings.AppSettings;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.allabout.me.R;

import com.orhanobut.logger.Logger;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

import org.koin.java.KoinJavaComponent;

public final class PushNotifications implements IntentHandler {

    /**
     * Receives trackOpenFromPush for every intent that handleIntent reports as handled.
     */
    private AnalyticsTracker analytics;
    /**
     * Set only by the notification and message branches. Other branches leave the previous value,
     * which then shows up in the log line.
     */
    private String lastPushType;

    public PushNotifications(AnalyticsTracker analytics) {
        this.analytics = analytics;
    }

    public static String getFcmToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    /*
        Processes push notification intent,
        returns true when intent was handled
     */
    @Override
    public boolean handleIntent(HomeContract.HomeView view, Intent intent) {
        if (view == null || intent == null || intent.getExtras() == null) {
            Logger.d("%s.processPushIntent can't process intent, intent=%s", "PushUtils", intent);
            return false;
        }
        boolean isHandled;
        String type;
        String url = null;
        Bundle extras = intent.getExtras();
        type = extras.getString("type", "");
        url = extras.getString("url", null);
        // Branch order matters: "ad_account_accepted" is caught here by isNotificationType before
        // isAdAccountType's prefix test can match it. Only the other ad_account* types reach the
        // settings branch.
        if (isNotificationType(type)) {
            lastPushType = "notification";
            view.handleNotification("tag_screen_notifications", null, null);
            isHandled = true;
        } else if (isMessageType(type)) {
            lastPushType = "message";
            String dialogId = extras.getString("dialog", null);
            // The dialog id is null when the extra is missing, and it is passed as the first
            // element of the pair.
            view.handleNotification("tag_screen_notifications", "tag_screen_messages", new ChatMessageFormatter.StringPair(dialogId, null));
            isHandled = true;
        } else if (isTokenTransfer(type)) {
            view.handleNotification("tag_screen_profile", "tag_screen_personal_account", null);
            isHandled = true;
        } else if (isAdCode(type)) {
            view.handleNotification("tag_screen_profile", "tag_screen_ad_statuses", null);
            isHandled = true;
        } else if (isAdAccountType(type)) {
            view.handleNotification("tag_screen_profile", "tag_screen_settings_general", true);
            isHandled = true;
        } else if (isProduct(type)) {
            String productId = extras.getString("_id", null);
            ViewerParams params = new ViewerParams(productId, false, false);
            view.handleNotification(null, "tag_screen_product_viewer", params);
            isHandled = true;
        } else if (isShop(type)) {
            String shopId = extras.getString("authorId", null);
            String placementId = extras.getString("placementId", null);
            // Both ids must be present. Otherwise nothing is opened, yet the intent still counts
            // as handled, so analytics still records an open.
            if (shopId != null && placementId != null) {
                OpenShowcaseParams showcaseParams = new OpenShowcaseParams(shopId, placementId);
                view.handleNotification(null, "tag_screen_showcase", showcaseParams);
            } else {
                Logger.d("%s.processPushIntent type=%s, authorId=%s, placementId=%s", "PushUtils", type, shopId, placementId);
            }
            isHandled = true;
        } else if (isShopRate(type)) {
            String productId = extras.getString("_id", null);
            view.handleNotification(null, "tag_screen_seller_reviews", new OpenReviewsParams(productId, null));
            isHandled = true;
        } else if (url != null) {
            ExternalLinks.openLink((HomeActivity) view, url, true);
            isHandled = true;
        } else {
            isHandled = false;
        }
        Logger.d("%s.processPushIntent type=%s, pushType=%s, pushUrl=%s", "PushUtils", type, lastPushType, url);
        // Removing "type" means that handling the same intent again sees an empty type and can
        // only succeed through its url.
        intent.removeExtra("type");
        if (isHandled) {
            analytics.trackOpenFromPush();
        } else {
            Logger.d("%s.processPushIntent could not handle intent", "PushUtils");
        }
        return isHandled;
    }
    /**
     * Also treats "ad_account_accepted" as a notification, which matches the type extra that
     * showModerNotification sets for notificationType 18.
     */
    public boolean isNotificationType(String type) {
        return "notification".equals(type) || "ad_account_accepted".equals(type);
    }
    /**
     * Accepts any Object; equals returns false for anything that is not exactly the string
     * "message".
     */
    public boolean isMessageType(Object type) {
        return "message".equals(type);
    }
    private boolean isTokenTransfer(String type) {
        return "token_transfer".equals(type);
    }
    private boolean isAdCode(String type) {
        return "ac".equals(type);
    }
    private boolean isAdAccountType(String type) {
        // A prefix match, so it covers "ad_account_rejected", "ad_account_disabled" and the bare
        // "ad_account" fallback used by showModerNotification. Null returns false.
        return type != null && type.startsWith("ad_account");
    }
    private boolean isProduct(String type) {
        return "product".equals(type);
    }
    private boolean isShop(String type) {
        return "shop".equals(type);
    }
    private boolean isShopRate(String type) {
        return "shop_rate".equals(type);
    }

    /**
     * Requires a non-null context, and a missing NotificationManager is simply skipped.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Treats the user as signed in whenever a stored profile id is non-null.
     */
    public static boolean isAuthorized() {
        return all.me.app.utils.PrefUtils.getProfileId() != null;
    }


    /**
     * Missing or unknown types, and unparsable notificationType values, all yield PushKey(-1, -1).
     * For example, type "notification" with notificationType "23" yields PushKey(0, 23).
     */
    public static PushKey getPushParams(Map<String, String> data) {
        PushKey pushKey;
        String type = getPushValue(data, "type", null);
        // Needed before the switch, because switching on a null String throws
        // NullPointerException.
        if (type == null) {
            Logger.d("%s.getPush type=null, can't find type!", "PushUtils");
            pushKey = new PushKey(-1, -1);
            return pushKey;
        }
        switch (type) {
            case "token_transfer":
                pushKey = getPushForTokenTransfer();
                break;
            case "ac":
                pushKey = getPushForAdCode();
                break;
            case "message":
                pushKey = getPushForGroup(data);
                break;
            case "ad_account_accepted":
            case "notification":
            case "product":
                pushKey = getPushForNotification(data);
                break;
            case "ad_account_rejected":
            case "ad_account_disabled":
                pushKey = getPushForAdAccount(data);
                break;
            case "shop":
            case "shop_rate":
                pushKey = getPushForShop(data);
                break;
            default:
                pushKey = new PushKey(-1, -1);
                break;
        }
        return pushKey;
    }

    private static PushKey getPushForGroup(Map<String, String> data) {
        // "isGroup" goes through Boolean.parseBoolean, so "true" in any case gives 4, and a
        // missing value or anything else gives 3.
        return new PushKey(Boolean.parseBoolean(getPushValue(data, "isGroup", null)) ? 4 : 3, -1);
    }

    private static PushKey getPushForNotification(Map<String, String> data) {
        String notificationTypeStr = getPushValue(data, "notificationType", null);
        try {
            // Integer.parseInt throws NumberFormatException for a null or non-numeric value, so a
            // missing notificationType lands in the catch.
            int notificationType = Integer.parseInt(notificationTypeStr);
            // Codes fall into groups with first values 0, 1, 2, 5, 8 and 7. Only groups 0, 1, 8
            // and 7 keep the code as the second value; for example, 6 gives (2, -1), 26 gives (8,
            // 26) and 11 gives (-1, -1).
            return (notificationType == 4 || notificationType == 23 || notificationType == 3) ? new PushKey(0, notificationType) :
                    (notificationType == 0 || notificationType == 1 || notificationType == 20 || notificationType == 21) ? new PushKey(1, notificationType) :
                            (notificationType == 5 || notificationType == 6 || notificationType == 7) ? new PushKey(2, -1) :
                                    (notificationType == 9) ? new PushKey(5, -1) :
                                            (notificationType == 27 || notificationType == 24 || notificationType == 26 || notificationType == 29) ? new PushKey(8, notificationType) :
                                                    (notificationType == 18) ? new PushKey(7, notificationType) :
                                                            new PushKey(-1, -1);
        } catch (NumberFormatException e) {
            Logger.e(e, "%s.getPushForNotification notificationType=%s", "PushUtils", notificationTypeStr);
            return new PushKey(-1, -1);
        }
    }

    private static PushKey getPushForAdAccount(Map<String, String> data) {
        String notificationTypeStr = getPushValue(data, "notificationType", null);
        try {
            int notificationType = Integer.parseInt(notificationTypeStr);
            // For example, "17" gives (7, 17), while "18" gives (-1, -1) here even though
            // getPushForNotification maps 18 to (7, 18).
            return (notificationType == 19 || notificationType == 17) ? new PushKey(7, notificationType) : new PushKey(-1, -1);
        } catch (NumberFormatException e) {
            Logger.e(e, "%s.getPushForAdAccount notificationType=%s", "PushUtils", notificationTypeStr);
            return new PushKey(-1, -1);
        }
    }

    private static PushKey getPushForAdCode() {
        return new PushKey(6, -1);
    }
    private static PushKey getPushForShop(Map<String, String> data) {
        String notificationTypeStr = getPushValue(data, "notificationType", null);
        try {
            int notificationType = Integer.parseInt(notificationTypeStr);
            // "28" gives (8, 28) and "25" gives (8, 25); any other value is rejected.
            return (notificationType == 28 || notificationType == 25) ? new PushKey(8, notificationType) : new PushKey(-1, -1);
        } catch (NumberFormatException e) {
            Logger.e(e, "%s.getPushForShop notificationType=%s", "PushUtils", notificationTypeStr);
            return new PushKey(-1, -1);
        }
    }
    private static PushKey getPushForTokenTransfer() {
        return new PushKey(9, -1);
    }

    public static void showLikesNotification(Map<String, String> data, int notificationType) {
        Intent intent = createDeepLinkIntent();
        // Code 23 makes the tap open the product viewer, using type "product" and the push's _id.
        // Any other code falls back to type "notification".
        if (notificationType ==23) {
            intent.putExtra("_id", getPushValue(data, "_id", ""));
            intent.putExtra("type", "product");
        } else {
            intent.putExtra("type", "notification");
        }

        PendingIntent pendingIntent = createPendingIntent(intent);
        showNotification(
                data,
                "likes_channel_id",
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_likes),
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_likes_hint),
                pendingIntent
        );
    }

    public static void showCommentNotification(Map<String, String> data, int notificationType) {
        Intent intent = createDeepLinkIntent();
        // Codes 20 and 21 open the product viewer for the push's _id, and other codes open the
        // notifications screen.
        if (notificationType == 20 || notificationType == 21) {
            intent.putExtra("_id", getPushValue(data, "_id", ""));
            intent.putExtra("type", "product");
        } else {
            intent.putExtra("type", "notification");
        }
        PendingIntent pendingIntent = createPendingIntent(intent);
        showNotification(
                data,
                "comment_channel_id",
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_comment),
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_comment_hint),
                pendingIntent
        );
    }

    public static void showFollowNotification(Map<String, String> data) {
        Intent intent = createDeepLinkIntent();
        intent.putExtra("type", "notification");
        PendingIntent pendingIntent = createPendingIntent(intent);
        showNotification(
                data,
                "follows_channel_id",
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_follows),
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_follows_hint),
                pendingIntent
        );
    }

    public static void showMagazineNotification(Map<String, String> data) {
        Intent intent = createDeepLinkIntent();
        intent.putExtra("type", "notification");
        PendingIntent pendingIntent = createPendingIntent(intent);
        showNotification(
                data,
                "magazines_channel_id",
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_magazines),
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_magazines_hint),
                pendingIntent
        );
    }

    /**
     * Returns the push's _id, or "" when absent, which is the same value that showNotification
     * hashes into the notification id.
     */
    public static String showChatNotification(Map<String, String> data) {
        Intent intent = createDeepLinkIntent();
        intent.putExtra("type", "message");
        intent.putExtra("dialog", getPushValue(data, "dialog", ""));
        PendingIntent pendingIntent = createPendingIntent(intent);
        showNotification(
                data,
                "messages_channel_id",
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_chats),
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_chats_hint),
                pendingIntent
        );
        return getPushValue(data, "_id", "");
    }

    public static String showGroupChatNotification(Map<String, String> data) {
        Intent intent = createDeepLinkIntent();
        intent.putExtra("type", "message");
        intent.putExtra("dialog", getPushValue(data, "dialog", ""));
        PendingIntent pendingIntent = createPendingIntent(intent);
        showNotification(
                data,
                "group_messages_channel_id",
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_group_chats),
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_group_chats_hint),
                pendingIntent
        );
        return getPushValue(data, "_id", "");
    }

    public static void showAdNotification(Map<String, String> data) {
        Intent intent = createDeepLinkIntent();
        intent.putExtra("type", "ac");
        PendingIntent pendingIntent = createPendingIntent(intent);
        showNotification(
                data,
                "ad_channel_id",
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_ad),
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_ad_hint),
                pendingIntent
        );
    }

    /**
     * For codes other than 17, 18 and 19, no type extra is added to the intent.
     */
    public static void showModerNotification(Map<String, String> data, int notificationType) {
        Intent intent = createDeepLinkIntent();
        if (notificationType == 18) {
            intent.putExtra("type", "ad_account_accepted");
        } else if (notificationType == 19 || notificationType == 17) {
            // Copies the push's own type (for example "ad_account_rejected") and falls back to
            // "ad_account" when absent; both pass isAdAccountType in handleIntent.
            intent.putExtra("type", getPushValue(data, "type", "ad_account"));
        }
        PendingIntent pendingIntent = createPendingIntent(intent);
        showNotification(
                data,
                "moder_channel_id",
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_system),
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_system_hint),
                pendingIntent
        );
    }

    public static void showMarketNotification(Map<String, String> data, int notificationType) {
        Intent intent = createDeepLinkIntent();
        // Each branch writes the extras that the matching handleIntent branch reads. Codes outside
        // these six get no extras.
        if (notificationType == 27 || notificationType == 24 || notificationType == 26 || notificationType == 29) {
            intent.putExtra("type", "product");
            intent.putExtra("_id", getPushValue(data, "_id", ""));
        } else if (notificationType == 28) {
            intent.putExtra("type", "shop");
            // Both shop ids come from "_id", and getPushValue's "" default keeps them non-null,
            // which is what handleIntent's shop branch checks.
            intent.putExtra("authorId", getPushValue(data, "_id", ""));
            intent.putExtra("placementId", getPushValue(data, "_id", ""));
        } else if (notificationType == 25) {
            intent.putExtra("type", "shop_rate");
            intent.putExtra("_id", getPushValue(data, "_id", ""));
        }
        PendingIntent pendingIntent = createPendingIntent(intent);
        showNotification(
                data,
                "me_market_channel_id",
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_market),
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_market_hint),
                pendingIntent
        );
    }

    public static void showWalletNotification(Map<String, String> data) {
        Intent intent = createDeepLinkIntent();
        intent.putExtra("type", "token_transfer");
        PendingIntent pendingIntent = createPendingIntent(intent);
        showNotification(
                data,
                "me_wallet_channel_id",
                LocaleUtils2.getLocalizedString(R.string.general_mewallet),
                LocaleUtils2.getLocalizedString(R.string.settings_push_category_wallet_hint),
                pendingIntent
        );
    }

    /**
     * Every category goes through here: the channel is registered, the notification built, and
     * then it is posted under an id derived from _id.
     */
    private static void showNotification(
            Map<String, String> data,
            String channelId,
            CharSequence channelName,
            String channelDescription,
            PendingIntent intent) {
        String token = getPushValue(data, "_id", "");
        String title = getPushValue(data, "title", "");
        String message = getPushValue(data, "body", "");
        // A sound is requested whenever the "sound" key has any non-empty value; the content of
        // that value is never read.
        Boolean isNeedToPlaySound = !getPushValue(data, "sound", "").isEmpty();

        // Pushes with the same _id share an id, so a later one replaces the earlier one instead of
        // stacking.
        int notificationId = token.hashCode();
        // Must come before posting, because on Android O and later a notification on an
        // unregistered channel is not shown.
        createChannel(channelId, channelName, channelDescription);
        NotificationCompat.Builder notificationBuilder = buildNotification(
                channelId,
                R.drawable.ic_all_me_notification,
                title,
                message,
                intent,
                isNeedToPlaySound);

        Notification notification = notificationBuilder.build();
        postNotification(notificationId, notification);
    }

    private static void createChannel(
            String channelId,
            CharSequence channelName,
            String channelDescription) {
        // Channels do not exist before API 26. Re-creating an existing channel only updates its
        // name and description, so LOW importance applies only when the channel is first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription(channelDescription);
            NotificationManager notificationManager =
                    getAppContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private static NotificationCompat.Builder buildNotification(
            String channelId,
            @DrawableRes int iconResId,
            CharSequence contentTitle,
            CharSequence contentText,
            PendingIntent pendingIntent,
            Boolean isNeedToPlaySound
    ) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getAppContext(), channelId);
        // Priority -1 is PRIORITY_LOW, the pre-O counterpart of the channel's low importance.
        // Auto-cancel removes the notification once it is tapped.
        builder.setSmallIcon(iconResId)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(-1)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // The sound is played at once through a Ringtone rather than attached to the notification,
        // so it plays while building, before posting, and only if the app's notifications are
        // enabled. Any failure there, including a null ringtone, is caught and logged.
        if (isNeedToPlaySound && isNotificationsEnabled()) {
            try {
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getAppContext(), soundUri);
                r.play();
            } catch (Exception e) {
                Logger.e("%s.createNotification", "PushUtils");
            }
        }

        return builder;
    }

    private static void postNotification(int notificationId, Notification notification) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getAppContext());
        notificationManager.notify(notificationId, notification);
    }

    private static Context getAppContext() {
        // Resolved through Koin on each call, so AppSettings must already hold a context.
        return KoinJavaComponent.get(AppSettings.class).getContext();
    }

    private static Intent createDeepLinkIntent() {
        return new Intent(getAppContext(), DeepLinkActivity.class);
    }

    private static PendingIntent createPendingIntent(Intent intent) {
        // The request code is the current time truncated to int, so pending intents created in
        // different milliseconds stay distinct and FLAG_UPDATE_CURRENT does not overwrite the
        // extras of one still on screen.
        return PendingIntent.getActivity(getAppContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static String getPushValue(Map<String, String> data, String key, String replacement) {
        // The fallback is used only when the key is absent or mapped to null, and an empty string
        // is returned as is. A null map throws NullPointerException.
        String value = data.get(key);
        return value == null ? replacement : value;
    }

    public static Boolean isNotificationsEnabled() {
        // Reflects only the app-level notification switch, not per-channel settings.
        return NotificationManagerCompat.from(getAppContext()).areNotificationsEnabled();
    }
}
