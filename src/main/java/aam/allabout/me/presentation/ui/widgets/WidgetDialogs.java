/*
 * Static helpers that open the app's dialogs. The email and privacy helpers build DialogBuilder
 * dialogs that have a cancel button and a positive button which runs the given callback. The video
 * trimmer and map helpers dismiss any dialog fragment already shown under the same tag before
 * showing a new one, so a repeat call replaces the earlier dialog. The tag strings used for lookup
 * and for show must stay identical.
 */
package aam.allabout.me.presentation.ui.widgets;

import aam.allabout.me.presentation.ui.widgets.my_location.MapDialogFragment;
import aam.allabout.me.presentation.ui.widgets.video_trimmer.VideoTrimmerDialog;

import all.me.app.model.geo.GeoPlace;
import all.me.app.ui.widgets.dialogs.DialogBuilder;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.allabout.me.R;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WidgetDialogs {

    /**
     * Only the positive button runs a callback; cancel just closes the dialog.
     */
    public static void showEmailRequiredDialog(Context context, Function0<Unit> okListener){
        new DialogBuilder(context)
                .withDescriptionRes(R.string.impossible_perform_transaction_without_email)
                .withNegativeButton(R.string.action_cancel)
                .withPositiveButton(R.string.add_email_address, null, okListener).build();
    }

    public static void showVideoTrimmerDialog(FragmentActivity fragment, Uri uri, Consumer<Observable<Uri>> resultHandler) {
        // Looked up with the same tag that show uses below; a different tag would leave the old
        // dialog open.
        VideoTrimmerDialog existing = (VideoTrimmerDialog) fragment.getSupportFragmentManager().findFragmentByTag("VideoTrimmerDialog");
        if (existing != null) {
            existing.dismiss();
        }
        VideoTrimmerDialog.newInstance(uri, resultHandler).show(fragment.getSupportFragmentManager(), "VideoTrimmerDialog");
    }

    public static void showMapDialog(FragmentActivity fragment, GeoPlace place, Float radius) {
        MapDialogFragment existing = (MapDialogFragment) fragment.getSupportFragmentManager().findFragmentByTag("MapDialogFragment");
        if (existing != null) {
            existing.dismiss();
        }
        // The Kotlin companion factory receives the place and the nullable radius unchanged.
        MapDialogFragment.Companion.newInstance(place, radius).show(fragment.getSupportFragmentManager(), "MapDialogFragment");
    }

    public static void showPrivacyErrorDialog(Context context, boolean isProfile, Function0<Unit> okListener){
        // The chosen text goes into the description while the title stays fixed; the cast lets the
        // chain reach withPositiveButton after withTitleRes.
        int titleRes = isProfile ? R.string.shop_error_current_privacy : R.string.shop_error_current_magazine_privacy;
        ((DialogBuilder) new DialogBuilder(context)
                .withDescriptionRes(titleRes)
                .withNegativeButton(R.string.action_cancel)
                .withTitleRes(R.string.shop_error_current_privacy_title))
                .withPositiveButton(R.string.settings_title_text, null, okListener)
                .build();
    }
}
