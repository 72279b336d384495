/*
 * Static helpers for UI code: dialog shortcuts built on AccountCodeDialog, age and count
 * formatting, keyboard hiding, device and permission lookups, a one-off MapView create-and-destroy
 * cycle run off the main thread, a heap dump writer, and builders for navigation parameter
 * objects. The error-dialog variants differ only in which title and message resources they pass to
 * showErrorDialog. The class keeps no state. The connectivity and permission checks resolve
 * AppSettings or Context from Koin on every call, so Koin must be able to supply them before those
 * methods run.
 */
package aam.allabout.me.util;

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.OpenMagazineParams;
import app.allabout.me.presentation.ui.fragments.profile.OpenProfileParams;

import all.me.app.model.Author;
import all.me.app.model.magazine.Magazine;
import all.me.app.model.post.Origin;
import all.me.app.model.post.Post;
import all.me.app.ui.widgets.dialogs.AccountCodeDialog;
import all.me.core.locale.LocaleUtils2;
import all.me.core.utils.CompactNumberFormatter;
import all.me.core.utils.settings.AppSettings;

import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.allabout.me.R;

import com.orhanobut.logger.Logger;
import com.google.android.gms.maps.MapView;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.koin.java.KoinJavaComponent;

public final class AppUtils {
    /**
     * Shows a dialog with only a description and equal-width buttons, and no title or link
     * handling.
     */
    public static void showSimpleDialog(Context context, int textRes) {
        (new AccountCodeDialog(context)).withEqualWidthButtons().withDescriptionRes(textRes).build();
    }

    /**
     * Builds a titled dialog in which tapping a link contacts support only when UrlUtils
     * recognises the tapped address as the support email. Any other link is ignored.
     */
    public static void showErrorDialog(Context context, int titleRes, int descriptionRes) {

        (new AccountCodeDialog(context))
                .withTitleRes(titleRes)
                .withDescriptionRes(descriptionRes)
                .withLinkClickListener(email -> {
                    boolean isEmailValid = UrlUtils.isSupportEmail(context, email);
                    if (isEmailValid) {
                        UrlUtils.contactSupport(context);
                    }
                    // Returns null as the listener's result, whether or not support was contacted.
                    return null;
                })
                .build();
    }

    public static void showTooManyRequestsDialog(Context context) {
        showErrorDialog(context, R.string.dialog_too_many_requests_error_title,
                R.string.dialog_too_many_requests_error_message);
    }

    public static void showCommentNotAllowedDialog(Context context) {
        showErrorDialog(context,
                R.string.dialog_text_doesnt_allowed_error_title,
                R.string.dialog_comment_text_doesnt_allowed_error_message);
    }

    public static void showConversationUserDeletedDialog(Context context) {
        showErrorDialog(context,
                R.string.dialog_text_doesnt_allowed_error_title,
                R.string.error_conversation_user_deleted);
    }

    public static void showConversationUserBannedDialog(Context context) {
        showErrorDialog(context,
                R.string.dialog_text_doesnt_allowed_error_title,
                R.string.error_conversation_user_banned);
    }

    public static void showUserDeletedDialog(Context context) {
        showErrorDialog(context,
                R.string.dialog_text_doesnt_allowed_error_title,
                R.string.error_user_was_deleted);
    }

    public static void showConversationTargetBannedDialog(Context context) {
        showErrorDialog(context,
                R.string.dialog_text_doesnt_allowed_error_title,
                R.string.error_conversation_target_banned);
    }

    public static void showMessageNotAllowedDialog(Context context) {
        showErrorDialog(context,
                R.string.dialog_text_doesnt_allowed_error_title,
                R.string.dialog_message_text_doesnt_allowed_error_message);
    }

    public static void showComplaintsSuccessDialog(Context context) {
        showSimpleDialog(context, R.string.complaints_success_dialog_message_text);
    }

    /**
     * Unlike the other error dialogs, this one uses the generic error title.
     */
    public static void showConversationRightsDialog(Context context) {
        showErrorDialog(context,
                R.string.general_error,
                R.string.conversation_error_rights_failed);
    }

    /**
     * Returns "" for null or zero, and otherwise the compact form with a leading space, so it can
     * be appended after other text.
     */
    public static String formatTimestamp(Long timestamp) {

        if (timestamp == null) {
            return "";
        } else {
            // Formatting runs before the zero check, so a zero still goes through the formatter
            // but its result is dropped.
            String result = CompactNumberFormatter.INSTANCE.format(timestamp);
            if (timestamp == 0) {
                return "";
            } else {
                return " " + result;
            }
        }
    }

    /**
     * Java's % keeps the sign of the dividend, so negative values give negative digits; for
     * example, -23 gives -3.
     */
    public static int lastDigit(int value) {
        return value % 10;
    }

    public static int lastTwoDigits(int value) {
        return value % 100;
    }

    /**
     * Picks one of three localized year suffixes from the trailing digits. For example, 21 ends in
     * 1 and gets suffix_year_1, 23 gets suffix_year_3, and 25 or 30 gets suffix_year_2.
     */
    public static String formatAge(Context context, int age) {
        // Ages whose last two digits are 11 to 14 (such as 11, 12 or 112) end up with
        // suffix_year_2 whatever the last digit is. For example, 12 first picks suffix_year_3 and
        // is then reset below.
        boolean yearsBetween11and14 = lastTwoDigits(age) >= 11 && lastTwoDigits(age) <= 14;
        int lastDigit = lastDigit(age);
        String year;
        if (lastDigit == 1) {
            year = LocaleUtils2.getLocalizedString(R.string.age_suffix_year_1);
        } else if (lastDigit == 0 || lastDigit >= 5 && lastDigit <= 9) {
            year = LocaleUtils2.getLocalizedString(R.string.age_suffix_year_2);
        } else if (lastDigit >= 2 && lastDigit <= 4) {
            year = LocaleUtils2.getLocalizedString(R.string.age_suffix_year_3);
        } else {
            // Reached only for negative ages, whose last digit is negative, and leaves the suffix
            // empty.
            year = "";
        }

        if (yearsBetween11and14) {
            year = LocaleUtils2.getLocalizedString(R.string.age_suffix_year_2);
        }

        // The output is "<age> <suffix>", with a trailing space when the suffix is empty.
        return String.format(Locale.getDefault(), "%d %s", age, year);
    }

    /**
     * Counts whole years only, so one day short of twenty full years gives 19. An end date before
     * the start gives a negative count, and a missing date gives 0.
     */
    public static int yearsBetween(LocalDate startDate, LocalDate endDate) {
        if (startDate == null || endDate == null) {
            return 0;
        }
        return Years.yearsBetween(startDate, endDate).getYears();
    }

    public static boolean isInternetConnected() {
        return KoinJavaComponent.get(AppSettings.class).isConnected();
    }

    /**
     * Reads the app Context from Koin instead of taking one as a parameter.
     */
    public static boolean isContactPermissionGrant() {
        Context context = KoinJavaComponent.get(Context.class);
        return androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does nothing when the view is null, has no context, or is not attached to a window (null
     * window token).
     */
    public static void hideKeyboard(View view) {
        Logger.d("%s.hideKeyboard", "Utils");

        Context context = view == null ? (Context)null : view.getContext();
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                inputMethodManager.hideSoftInputFromWindow(binder, 0);
            }
        }
    }

    /**
     * Returns null for a null context instead of throwing.
     */
    public static String getAndroidId(Context context) {
        if(context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Runs initMapView on an io scheduler thread and delivers the outcome on the main thread. The
     * returned subscription is not kept, so the work cannot be cancelled once started.
     */
    public static void initGoogleMap(final Context context) {
        Completable.create(emitter -> initMapView(context, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> logMapInitDone(), e -> logError(e));
    }

    /**
     * Creates a MapView and at once takes it through onCreate, onPause and onDestroy. Any
     * Throwable, including errors from the map library, goes to the emitter, so the subscriber's
     * error callback receives it instead of it escaping on the io thread.
     */
    private static void initMapView(final Context context, io.reactivex.CompletableEmitter emitter) {
        try {
            MapView mapView = new MapView(context);
            mapView.onCreate(null);
            mapView.onPause();
            mapView.onDestroy();
            emitter.onComplete();
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    private static void logMapInitDone() {
        Logger.d("googleMapDataInitializer DONE");
    }

    private static void logError(Throwable e) {
    }

    /**
     * Writes the heap to "<prefix>.hprof" in the external storage root. Failures, such as a
     * missing write permission, are logged and swallowed, so callers get no signal.
     */
    public static void storeHeapDump(String prefix) {
        Logger.d("%s.storeDump: %s", "Utils", prefix);

        File file = new File(Environment.getExternalStorageDirectory(), prefix + ".hprof");
        try {
            String fileName = file.getAbsolutePath();
            Debug.dumpHprofData(fileName);
            Logger.d("%s.storeDump: DONE: %s", "Utils", fileName);
        } catch (Throwable t) {
            Logger.e(t, "%s.storeDump", "Utils");
        }
    }

    /**
     * Every level is null-checked, so a null post, origin or author gives params with null ids
     * rather than an exception. Both ids are read from the origin's author.
     */
    public static OpenMagazineParams magazineParamsFromPost(Post post, String adId) {
        Origin origin = post != null ? post.getOrigin() : null;
        Author author = origin != null ? origin.getAuthor() : null;
        String magazineId = author != null ? author.getId() : null;
        String authorId = author != null ? author.getId() : null;
        return new OpenMagazineParams(magazineId, authorId, adId);
    }

    /**
     * The magazine id comes from the magazine itself and the author id from its author. A null at
     * any level passes through as null.
     */
    public static OpenMagazineParams magazineParamsFromMagazine(Magazine magazine, String adId) {
        String magazineId = magazine != null ? magazine.getId() : null;
        Author author = magazine != null ? magazine.getAuthor() : null;
        String authorId = author != null ? author.getId() : null;
        return new OpenMagazineParams(magazineId, authorId, adId);
    }

    /**
     * Uses the post's own author, not the origin's author that magazineParamsFromPost reads.
     */
    public static OpenProfileParams profileParams(Post post, String adId) {
        Author author = post != null ? post.getAuthor() : null;
        String authorId = author != null ? author.getId() : null;
        return new OpenProfileParams(authorId, adId);
    }
}
