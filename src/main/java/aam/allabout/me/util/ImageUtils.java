/*
 * Static helpers for image handling. Two helpers pick the best available URL from image and avatar
 * models. Another builds crop styling, and another opens the gallery once storage permissions are
 * granted. The picking helpers feed an RxPaparazzo single-selection builder through
 * pickImageInternal, which adds cropping, checks the minimum size and result code, and unwraps the
 * file. Errors from picking are logged, and a too-small image also triggers a snackbar.
 */
package aam.allabout.me.util;

import aam.allabout.me.presentation.mvp.AppScreenRouter;
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams;
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory;
import allabout.me.util.video.VideoUtils;

import all.me.app.model.image.Avatar;
import all.me.app.model.image.PhotoImage;
import all.me.app.net.error.ErrorCode;
import all.me.app.net.error.InvalidImageSizeException;
import all.me.app.ui.error.AppShowErrorHelper;
import all.me.core.domain.RxDataSource;
import all.me.core.locale.LocaleUtils2;
import all.me.core.ui.recyclerview.SnackbarHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.arch.core.util.Function;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.allabout.me.R;

import com.orhanobut.logger.Logger;
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Pair;

public class ImageUtils {

  /**
   * Takes one URL per image in the order original, small, medium, large. Null entries and images
   * without any URL are skipped, and null or empty input gives an empty list.
   */
  public static List<String> extractUrls(List<PhotoImage> photoImages) {
    List<String> list = new ArrayList<>();
    if (photoImages != null && !photoImages.isEmpty()) {
      for (PhotoImage photoImage : photoImages) {
        if (photoImage != null) {
          if (photoImage.getOriginalUrl() != null) {
            list.add(photoImage.getOriginalUrl());
          } else if (photoImage.getSmallUrl() != null) {
            list.add(photoImage.getSmallUrl());
          } else if (photoImage.getMediumUrl() != null) {
            list.add(photoImage.getMediumUrl());
          } else if (photoImage.getLargeUrl() != null) {
            list.add(photoImage.getLargeUrl());
          }
        }
      }
    }
    return list;
  }

  /**
   * Tries original, medium, large and small in that order, and returns null when the avatar or all
   * four are null.
   */
  public static String getAvatarUrl(Avatar avatar) {
    if (avatar != null) {
      if (avatar.getOriginal() != null) {
        return avatar.getOriginal();
      } else if (avatar.getMedium() != null) {
        return avatar.getMedium();
      } else if (avatar.getLarge() != null) {
        return avatar.getLarge();
      } else if (avatar.getSmall() != null) {
        return avatar.getSmall();
      }
    }
    return null;
  }

  public static com.miguelbcr.ui.rx_paparazzo2.entities.Options buildCropOptions(Context context, float aspectRatio) {
    com.miguelbcr.ui.rx_paparazzo2.entities.Options options = new com.miguelbcr.ui.rx_paparazzo2.entities.Options();
    options.setToolbarColor(ContextCompat.getColor(context, R.color.regular));
    options.setStatusBarColor(ContextCompat.getColor(context, R.color.regular));
    options.setActiveWidgetColor(ContextCompat.getColor(context, R.color.secondary_80));
    // The ratio is passed as the height part against a width of 1.
    options.setAspectRatio(1, aspectRatio);
    return options;
  }

  /**
   * Errors are shown or logged through handleError and then turned into an empty completion, so
   * subscribers never see onError.
   */
  public static Observable<FileData> pickImage(Fragment fragment, RxDataSource dataSource, GalleryParamsFactory.Target target, String authority) {
    return pickImageInternal(fragment, dataSource, target,
      paparazzo -> ((com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo.SingleSelectionBuilder<Fragment>) paparazzo.useInternalStorage()).usingUrl(authority))
      .onErrorResumeNext(error -> {
        handleError(fragment, error);
        return Observable.empty();
      });
  }

  public static void pickImageAndAccept(Fragment fragment,
                                        RxDataSource dataSource,
                                        GalleryParamsFactory.Target target,
                                        Consumer<FileData> onNext) {
    Activity activity = fragment.requireActivity();
    // Without a camera the user gets a localized snackbar and nothing is subscribed.
    if (!VideoUtils.hasCamera(fragment.requireActivity())) {
      SnackbarHelper.showError(activity, activity.findViewById(R.id.place_snack_bar),
        LocaleUtils2.getLocalizedString(R.string.error_no_camera_supported), 0);
      return;
    }
    pickImageInternal(fragment, dataSource, target,
      paparazzo -> ((com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo.SingleSelectionBuilder<Fragment>) paparazzo.useInternalStorage()).usingCamera())
      .subscribe(onNext, error -> {
        handleError(fragment, error);
      });
  }

  public static Observable<FileData> pickImageInternal(Fragment fragment,
                                                       RxDataSource dataSource,
                                                       GalleryParamsFactory.Target target,
                                                       Function<com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo.SingleSelectionBuilder<Fragment>, Observable<com.miguelbcr.ui.rx_paparazzo2.entities.Response<Fragment, FileData>>> pickFunction) {
    // Without an attached activity the stream completes empty and no picker is built.
    FragmentActivity activity = fragment.getActivity();
    if (activity == null) {
      return Observable.empty();
    }
    GalleryParams params = GalleryParamsFactory.INSTANCE.createParams(target);
    com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo.SingleSelectionBuilder<Fragment> paparazzo = com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo.single(fragment);
    // Cropping is set up only when the target's params define an aspect ratio.
    if (params.getAspectRatio() != null) {
      paparazzo.crop(ImageUtils.buildCropOptions(activity, params.getAspectRatio()));
    }
    // The size check in doOnNext runs before the result-code filter, and an exception thrown there
    // turns into the stream's error. Subscription work runs on the loadCount scheduler and
    // delivery on loadItems.
    return pickFunction.apply(paparazzo)
      .doOnNext(result -> validateImageSize(params, result))
      .subscribeOn(dataSource.loadCount())
      .observeOn(dataSource.loadItems())
      .filter(ImageUtils::hasResultOk)
      .map(com.miguelbcr.ui.rx_paparazzo2.entities.Response::data);
  }

  /**
   * Does nothing unless the params define a crop size, read as minimum width first and minimum
   * height second.
   */
  private static void validateImageSize(GalleryParams params, com.miguelbcr.ui.rx_paparazzo2.entities.Response result) throws InvalidImageSizeException {
    Pair<Integer, Integer> cropSize = params.getCropSize();
    if (cropSize != null) {
      checkImageSize(result, cropSize.getFirst(), cropSize.getSecond(), params.getErrorCode());
    }
  }

  private static boolean hasResultOk(com.miguelbcr.ui.rx_paparazzo2.entities.Response result) {
    return result.resultCode() == Activity.RESULT_OK;
  }

  /**
   * Only a granted result opens the gallery, so a denial does nothing and failures are only
   * logged. The caller owns the returned Disposable.
   */
  public static Disposable requestPermissionAndOpen(Fragment fragment, AppScreenRouter screenRouter, GalleryParams params) {
    return TrackingProvider.factory
      .create(fragment)
      .request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
      .filter(Boolean::booleanValue)
      .subscribe((Boolean granted) -> {
        screenRouter.openGallery(fragment, params);
      }, error -> {
        Logger.e(error, "ImageUtils");
      });
  }

  private static void handleError(Fragment fragment, Throwable error) {
    // Only size errors reach the user, and only when the activity is an
    // AppShowErrorHelper.ViewProvider. Every error, size errors included, is passed to Logger.e with
    // this class's tag.
    if (error instanceof InvalidImageSizeException) {
      ErrorCode errorCode = ((InvalidImageSizeException) error).getErrorCode();
      FragmentActivity activity = fragment.getActivity();
      if (activity instanceof AppShowErrorHelper.ViewProvider) {
        AppShowErrorHelper.makeErrorSnackbar((AppShowErrorHelper.ViewProvider) activity, errorCode);
      }
    }
    Logger.e(error, "ImageUtils");
  }

  private static void checkImageSize(com.miguelbcr.ui.rx_paparazzo2.entities.Response<Fragment, FileData> result, int width, int height, ErrorCode errorCode) throws InvalidImageSizeException {
    BitmapFactory.Options opts = new BitmapFactory.Options();
    // Decoding bounds only reads the dimensions without loading pixels.
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(result.data().getFile().getPath(), opts);
    // Either dimension below its minimum fails; for a 400 by 400 minimum, an 800 by 300 image
    // fails on height. The picked file is deleted before the exception is thrown.
    if (opts.outWidth < width || opts.outHeight < height) {
      FileData.deleteSourceFile(result.data());
      throw new InvalidImageSizeException(errorCode);
    }
  }

  /**
   * Gives a random name with no extension, such as "cropped" followed by a UUID string.
   */
  public static String newCroppedFileName() {
    return "cropped" + UUID.randomUUID().toString();
  }
}
