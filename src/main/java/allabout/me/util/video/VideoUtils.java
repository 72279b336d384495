/*
 * Video helpers: a lazily built, shared player configuration backed by an on-disk LRU cache,
 * copies of volume state, an aspect ratio read from file metadata, and camera capture followed by
 * optional trimming. captureFromCamera chains the permission request, the camera activity and its
 * result into one RxJava stream. That stream ends by handing the recorded file's Uri to the
 * caller's consumer. trimVideo opens the trimmer dialog; on success it deletes a superseded camera
 * file and media-scans the trimmed one, and on error it deletes the camera file. Errors in both
 * flows are logged rather than passed to the caller.
 */
package allabout.me.util.video;

import aam.allabout.me.presentation.ui.fragments.gallery.GalleryUtils;
import aam.allabout.me.presentation.ui.widgets.WidgetDialogs;
import aam.allabout.me.presentation.ui.widgets.video_trimmer.model.VideoDurations;
import aam.allabout.me.util.TrackingProvider;

import all.me.app.model.video.Video;
import all.me.app.net.error.InvalidImageSizeException;
import all.me.app.ui.widgets.images.DynamicImageView;
import all.me.core.locale.LocaleUtils2;
import all.me.core.ui.recyclerview.SnackbarHelper;
import all.me.core.utils.MediaScanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.allabout.me.R;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import im.ene.toro.exoplayer.MediaSourceBuilder;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.ObservableSource;

import java.io.File;

public final class VideoUtils {

    /**
     * Built once, on the first getPlayerManager call, and shared afterwards, so the context passed
     * to later calls is not used.
     */
    private static im.ene.toro.exoplayer.Config cachedPlayerManager;
    private static final String cacheDirName = File.separator + "video_cache";

    public static im.ene.toro.exoplayer.Config getPlayerManager(Context context) {
        if (cachedPlayerManager == null) {
            cachedPlayerManager = (new im.ene.toro.exoplayer.Config.Builder())
                    .setMediaSourceBuilder(MediaSourceBuilder.DEFAULT)
                    .setCache(VideoUtils.createCache(context))
                    .build();
        }
        return cachedPlayerManager;
    }

    /**
     * Copies the state with the first constructor argument true and keeps state.getVolume().
     */
    public static im.ene.toro.media.VolumeInfo asEnabled(im.ene.toro.media.VolumeInfo state) {
        return new im.ene.toro.media.VolumeInfo(true, state.getVolume());
    }

    public static im.ene.toro.media.VolumeInfo asDisabled(im.ene.toro.media.VolumeInfo state) {
        return new im.ene.toro.media.VolumeInfo(false, state.getVolume());
    }

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), cacheDirName);
        VideoUtils.ensureDirectory(dir);
        return dir;
    }

    public static SimpleCache createCache(Context context) {
        final File cacheDir = VideoUtils.getCacheDir(context);
        // The evictor removes least recently used entries once the cache holds more than
        // 104,857,600 bytes (100 MiB).
        return new SimpleCache(cacheDir,
                new LeastRecentlyUsedCacheEvictor(104_857_600));
    }

    public static boolean ensureDirectory(File dir) {
        // Returns true only when the directory did not exist and was created. It returns false
        // when the directory already exists or mkdirs fails.
        return !dir.exists() && dir.mkdirs();
    }

    public static float getAspectRatio(Context context, Uri uri) {
        float ratio;
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(context, uri);

        String widthString = metaRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String heightString = metaRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotationString = metaRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            metaRetriever.release();
            // The values were read as strings before release. A missing or non-numeric value makes
            // Integer.valueOf throw, and the catch turns that into a ratio of 0.
            int degrees = Integer.valueOf(rotationString);
            // Example: 1920x1080 with rotation 0 gives 1080/1920 = 0.5625. With rotation 90 the
            // axes swap, giving 1920/1080 ≈ 1.78.
            if (degrees != 0 && degrees != 180) {
                ratio = (float) Integer.valueOf(widthString) / Integer.valueOf(heightString);
            } else {
                ratio = (float) Integer.valueOf(heightString) / Integer.valueOf(widthString);
            }
        } catch (Exception ex) {
            ratio = 0;
        }
        return ratio;
    }

    public static void applyAspectRatio(DynamicImageView imageView, Video video) {
        // The view gets the reciprocal of the stored ratio; for example, 0.5625 sets about 1.78.
        imageView.setAspectRatio(1 / (float) video.getRatio());
    }

    public static void captureFromCamera(Fragment fragment, Consumer<Uri> onSuccess) {
        Activity context = fragment.requireActivity();
        if (!hasCamera(fragment.requireActivity())) {
            SnackbarHelper.showError(context, context.findViewById(R.id.place_snack_bar),
                    LocaleUtils2.getLocalizedString(R.string.error_no_camera_supported), Toast.LENGTH_SHORT);
        } else {
            // The target file exists before the camera runs. EXTRA_OUTPUT points the camera at it
            // through a FileProvider content Uri, whose authority must match a provider declared
            // for the app.
            final File videoFile = VideoDurations.createVideoFile(
                    GalleryUtils.INSTANCE.getAllMeDir()
            );
            Uri uri = FileProvider.getUriForFile(fragment.requireContext(),
                    "app.allabout.me.file_provider",
                    videoFile);
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // A quality value of 0 asks the capture app for its low-quality setting.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // If any permission is refused, the first filter drops the value and onSuccess is
            // never called. A cancelled capture is dropped the same way at the RESULT_OK filter.
            TrackingProvider.factory.create(fragment)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    )
                    .filter((Predicate<Boolean>) VideoUtils::isSuccess)
                    .flatMap((Function) ((Function<Boolean, ObservableSource>) isSuccess -> startCameraActivity(fragment, intent, isSuccess)))
                    .filter((Predicate<rx_activity_result2.Result>) VideoUtils::isResultOk)
                    .flatMap((Function) ((Function<rx_activity_result2.Result, ObservableSource>) result -> resolveCapturedUri(uri, videoFile, result)))
                    .subscribe(onSuccess, (Consumer<Throwable>) VideoUtils::logCaptureError);
        }
    }

    private static boolean isSuccess(Boolean isSuccess) {
        return isSuccess;
    }

    /**
     * This is reached only after the permission filter has passed, so isSuccess is true here.
     */
    private static ObservableSource startCameraActivity(Fragment fragment, Intent intent, Boolean isSuccess) {
        return rx_activity_result2.RxActivityResult.on(fragment.requireActivity())
                .startIntent(intent);
    }

    private static boolean isResultOk(rx_activity_result2.Result result) {
        return result.resultCode() == Activity.RESULT_OK;
    }

    /**
     * Prefers the Uri in the result intent and otherwise uses the one sent as EXTRA_OUTPUT. That
     * Uri is only checked for a non-empty path; what gets emitted is the file Uri of videoFile, or
     * nothing. A result intent that carries no data Uri therefore yields no emission.
     */
    private static ObservableSource resolveCapturedUri(Uri startUri,
                                        File videoFile,
                                        rx_activity_result2.Result result) {
        Uri uri = startUri;
        if (result.data() != null) {
            uri = result.data().getData();
        }
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            return io.reactivex.Observable.just(Uri.fromFile(videoFile));
        }
        return io.reactivex.Observable.empty();
    }

    private static void logCaptureError(Throwable e) {
        com.orhanobut.logger.Logger.e(e, "%s.captureFromCameraError", "VideoUtils");
    }

    public static void trimVideo(Fragment fragment, Uri src, boolean isFromCamera, Consumer<Uri> onSuccess) {
        WidgetDialogs.showVideoTrimmerDialog(
                fragment.requireActivity(),
                src,
                result -> onTrimmerResult(
                        isFromCamera, src, fragment, onSuccess, result
                )
        );
    }

    private static void onTrimmerResult(boolean isFromCamera, Uri startUri,
                                        Fragment fragment, Consumer onSuccess,
                                        io.reactivex.Observable result) {
        result.subscribe((Consumer<Uri>) uri -> handleTrimmedUri(isFromCamera, startUri, fragment, onSuccess, uri),
                (Consumer<Throwable>) e -> handleTrimmerError(isFromCamera, startUri, e));
    }

    private static void handleTrimmedUri(boolean isFromCamera, Uri startUri, Fragment fragment, Consumer onSuccess, Uri uri) throws Exception {
        // A camera recording is temporary: when trimming produced a different file, the original
        // is deleted. If the trimmer returned the same Uri, the file is kept.
        if (isFromCamera && !startUri.equals(uri)) {
            deleteFile(startUri);
        }
        // Scanning registers the result with the media store before the caller receives it.
        MediaScanner.scanFile(fragment.requireContext(), uri);
        onSuccess.accept(uri);
    }

    private static void handleTrimmerError(boolean isFromCamera, Uri uri, Throwable e) {
        // On error only camera recordings are removed; a source picked from elsewhere is left
        // untouched.
        if (isFromCamera) {
            VideoUtils.deleteFile(uri);
        }
        com.orhanobut.logger.Logger.e(e, "%s.showVideoTrimmerError", "VideoUtils");
    }

    private static void deleteFile(Uri startUri) {
        // Treats the Uri path as a filesystem path, as with the file Uris captureFromCamera emits.
        // The result of delete is ignored.
        String path = startUri.getPath();
        if (path != null) {
            File file = new File(path);
            file.delete();
        }
    }

    /**
     * Checks the package manager's camera feature flag; captureFromCamera shows an error snackbar
     * when it is absent.
     */
    public static boolean hasCamera(Activity activity) {
        return activity.getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
