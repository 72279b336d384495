/*
 * Hosts a VideoTrimmerView in a full-screen dialog and hands the outcome to a consumer as an
 * Observable. newInstance sets the video URI and the consumer. onCreateDialog binds the views,
 * loads the video with a 60-second limit and turns the trimmer's callbacks into progress changes,
 * snackbar errors or a result. A saved clip or a cancel reaches the consumer and closes the
 * dialog; an error leaves it open with a message. onDestroyView releases the trimmer and clears
 * the view references.
 */
package aam.allabout.me.presentation.ui.widgets.video_trimmer;

import aam.allabout.me.presentation.ui.widgets.video_trimmer.listeners.TrimCallback;
import app.allabout.me.util.callback.ViewActionListener;

import all.me.core.locale.LocaleUtils2;
import all.me.core.ui.recyclerview.SnackbarHelper;
import all.me.core.utils.DialogUtils;
import all.me.core.utils.KeyboardUtils;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.allabout.me.R;

import com.orhanobut.logger.Logger;
import com.miguelbcr.ui.rx_paparazzo2.entities.UserCanceledException;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class VideoTrimmerDialog extends DialogFragment {

    VideoTrimmerView trimmerView;
    View progressLayout;
    View snackBarLayout;

    private Uri videoUri;
    private Consumer<Observable<Uri>> resultConsumer;

    /**
     * Sets the URI and the consumer on the instance; of the two, only the URI is written to and
     * read back from the instance state bundle.
     */
    public static VideoTrimmerDialog newInstance(Uri video, Consumer<Observable<Uri>> resultConsumer) {
        VideoTrimmerDialog dialog = new VideoTrimmerDialog();
        dialog.setVideoUri(video);
        dialog.setResultConsumer(resultConsumer);

        return dialog;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public void setResultConsumer(Consumer<Observable<Uri>> resultConsumer) {
        this.resultConsumer = resultConsumer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The URI string is stored under "key_type" so onCreateDialog can parse it back after
        // recreation.
        outState.putString("key_type", videoUri.toString());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) videoUri = Uri.parse(savedInstanceState.getString("key_type"));

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.frame_video_trimmer, null);
        // Binds trimmerView, progressLayout and snackBarLayout from the inflated layout; this must
        // happen before any of them is used below.
        viewBinder.onClick(view);

        // Progress stays visible until the trimmer reports the video as prepared through
        // hideProgress.
        progressLayout.setVisibility(View.VISIBLE);
        trimmerView.setVideoURI(videoUri);
        try {
            // setMaxDuration reads the video length from the URI set just above, so the URI must
            // be set first; any failure here is logged and closes the dialog.
            trimmerView.setMaxDuration(60);
        } catch (Exception e) {
            Logger.e(e, "%s: error on load video", "VideoTrimmerDialog");
            dismiss();
        }
        trimmerView.setOnK4LVideoListener(this::hideProgress);
        trimmerView.setOnTrimVideoListener(new TrimCallback() {
            @Override
            public void onStart() {
                progressLayout.setVisibility(View.VISIBLE);
                Logger.d("VideoTrimmerDialog", "onTrimStarted");
            }

            @Override
            public void onFinish() {
                Logger.d("VideoTrimmerDialog", "onTrimFinish");
            }

            @Override
            public void onSaved(Uri uri) {
                Logger.d("VideoTrimmerDialog", "onTrimSuccess");
                try {
                    // The consumer gets the saved URI wrapped in Observable.just; the dialog
                    // closes even if the consumer throws.
                    resultConsumer.accept(Observable.just(uri));
                } catch (Exception e) {
                    Logger.e(e, "%s.onTrimSuccess: uri=%s", "VideoTrimmerDialog", uri);
                }
                dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.e(throwable, "%s.onTrimError", "VideoTrimmerDialog");
                progressLayout.setVisibility(View.GONE);

                // A NullPointerException from trimming is shown as the too-large message and any
                // other error as the generic one; the dialog stays open afterwards.
                String error = throwable instanceof NullPointerException
                        ? tooLargeMessage : unknownErrorMessage;
                SnackbarHelper.showError(getActivity(), snackBarLayout, error, 0);
            }

            @Override
            public void onCancel() {
                try {
                    // Cancellation reaches the consumer as an Observable that errors with a new
                    // UserCanceledException, so it can be told apart from a result.
                    resultConsumer.accept(Observable.error((Callable<Throwable>) UserCanceledException::new));
                } catch (Exception e) {
                    Logger.e(e, "%s.onTrimCancel", "VideoTrimmerDialog");
                }
                dismiss();
            }
        });

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setView(view);

        return DialogUtils.setupFullScreenDialog(builder.create(), false);
    }

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }


    @Override
    public void onDestroyView() {
        // Releases the trimmer's subscriptions and child views before this fragment drops its own
        // references.
        if (trimmerView != null) {
            trimmerView.release();
            trimmerView = null;
        }

        viewBinder.perform();

        super.onDestroyView();
    }

    /**
     * Both messages are resolved once, when the fragment instance is constructed.
     */
    String unknownErrorMessage = LocaleUtils2.getLocalizedString(R.string.settings_error_unknown);
    String tooLargeMessage = LocaleUtils2.getLocalizedString(R.string.too_large);

    /**
     * onClick binds the three views by id and perform clears them; onCreateDialog calls the first
     * and onDestroyView the second.
     */
    ViewActionListener viewBinder = new ViewActionListener() {
        @Override
        public void onClick(View view) {
            trimmerView = view.findViewById(R.id.video_trimmer);
            progressLayout = view.findViewById(R.id.progress_layout);
            snackBarLayout =  view.findViewById(R.id.place_snack_bar);
        }

        @Override
        public void perform() {
            trimmerView = null;
            progressLayout = null;
            snackBarLayout = null;
        }
    };
}
