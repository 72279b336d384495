/*
 * Drives the gallery picker screen. It loads media folders through GalleryFoldersUseCase and
 * reacts to the view's clicks on folders and media. Clicked media are added to or removed from
 * openGalleryParams.media, which is the shared selection that every later step reads and that
 * completeSelection hands back. After each change, computeSelectionState works out whether more
 * photos or videos may still be picked. loadParams must run before attachView, because attachView
 * reads the params.
 */
package aam.allabout.me.presentation.ui.fragments.gallery

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import aam.allabout.me.presentation.ui.widgets.video_trimmer.model.VideoDurations
import all.me.app.domain.usecase.gallery.GalleryFoldersUseCase
import aam.allabout.me.presentation.ui.fragments.gallery.model.media
import all.me.app.model.Media
import all.me.app.model.duration
import all.me.app.model.file
import all.me.app.model.isPhoto
import all.me.app.model.isSelected
import all.me.app.model.isVideo
import all.me.app.model.type
import all.me.app.model.gallery.Gallery
import all.me.app.model.gallery.GalleryFolder
import all.me.app.net.error.ErrorMapper
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.utils.settings.AppSettings
import android.graphics.BitmapFactory
import android.net.Uri
import com.orhanobut.logger.Logger
import java.io.File

class GalleryPresenter(
        private val loadGalleryUseCase: GalleryFoldersUseCase,
        private val app: AppSettings
) : KoinMvpPresenter<GalleryContract.GalleryView>(), GalleryContract.GalleryPresenter {

    companion object {}

    /**
     * Set only by loadParams, and reading it earlier throws because it is lateinit. Its media list
     * is changed in place as the selection changes.
     */
    lateinit var openGalleryParams: GalleryParams

    override fun loadParams(params: GalleryParams) {
        openGalleryParams = params
    }

    override fun getParams() = openGalleryParams

    private val mediaCount: Pair<Int, Int>
        get() = openGalleryParams.media
                .run { count { it.isPhoto } to count { it.isVideo } }

    override fun attachView(view: GalleryContract.GalleryView) {
        super.attachView(view)
        // Both subscriptions are tied to the presenter's disposables. An error on the click stream
        // ends that stream, since onClickError only logs.
        addDisposable(
                view.itemClicks().subscribe(::onClickNext, ::onClickError)
        )
        addDisposable(
                loadGalleryUseCase.execute(GalleryFoldersUseCase.FilterParams(openGalleryParams.hasPhotos(), openGalleryParams.hasVideos(), openGalleryParams.isMultiSelect, openGalleryParams.media))
                        .subscribe(::onLoadGalleryNext, ::onLoadGalleryError)
        )
    }

    override fun onImageCropped(croppedImage: File) {
        Logger.d("GalleryPresenter.setCroppedImage: croppedImage=$croppedImage")
        if (isCroppedImageValid(croppedImage)) {
            Logger.d("GalleryPresenter.setCroppedImage: sizeIsValid")
            // This expects at least one selected item. The first entry is replaced by a Media that
            // keeps its id, type and duration but points at the cropped file.
            val mediaObject = openGalleryParams.media[0]
            openGalleryParams.media[0] = Media(mediaObject.id, croppedImage.path, mediaObject.type, mediaObject.duration)
            view?.completeSelection(openGalleryParams, false)
        } else {
            Logger.d("GalleryPresenter.setCroppedImage: sizeNotValid")
            openGalleryParams.media.clear()
            openGalleryParams.errorCode?.let { view?.onError(it) }
        }
    }

    private fun isCroppedImageValid(file: File): Boolean {
        var sizeIsValid = true
        // Without a cropSize every crop passes. Otherwise only the bounds are decoded, so no
        // pixels are loaded. For cropSize (500, 500), a 640x480 result fails on height, so the
        // file is deleted and the selection is cleared.
        openGalleryParams.cropSize?.also { (requiredWidth, requiredHeight) ->
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.path, options)
            sizeIsValid = options.run { outWidth >= requiredWidth && outHeight >= requiredHeight }
            if (!sizeIsValid) {
                file.delete()
                openGalleryParams.media.firstOrNull()?.isSelected = false
                openGalleryParams.media.clear()
            }

        }
        return sizeIsValid
    }

    private fun onLoadGalleryNext(gallery: Gallery) {
        Logger.d("GalleryPresenter.onLoadGalleryNext, folders=${gallery.folders.size}")
        view?.showDirectories(gallery.folders)

        // The first folder is opened without toggling the directory list. When there are no
        // folders, a GalleryFolder built from 0 and "sdcard" is opened instead.
        gallery.folders
                .firstOrNull()
                ?.also { selectFolder(it, false) } ?: selectFolder(GalleryFolder(0, "sdcard"), false)
    }

    private fun onLoadGalleryError(throwable: Throwable) {
        Logger.e(throwable, "GalleryPresenter.onLoadGalleryError")
        view?.onError(ErrorMapper.getErrorCode(throwable, "GalleryPresenter", "LoadGalleryError"))
    }

    private fun onClickNext(itemClick: ItemClick) {
        Logger.d("GalleryPresenter.onClickNext, itemClick=$itemClick")
        when (val item = itemClick.param) {
            is GalleryFolder -> selectFolder(item)
            is Media -> handleMediaClick(item)
        }
    }

    /**
     * selectAll is true for folders the user clicks, which also toggles the directory list. The
     * initial load passes false.
     */
    private fun selectFolder(folder: GalleryFolder, selectAll: Boolean = true) {
        view?.setTitle(folder.displayName)
        val (widthTooSmall, heightTooSmall) = computeSelectionState()

        // The pair is used as (photosVisible, videosVisible), so unselected photos or videos are
        // hidden once no allowed combination has room for more of them.
        GalleryUtils.setItemsChecked(folder.media, widthTooSmall, heightTooSmall)
        view?.showMedia(folder.media)

        if (selectAll) {
            view?.toggleDirectories()
        }
    }

    private fun handleMediaClick(media: Media) {
        // When captions are enabled, a video whose VideoDurations duration is 60000 or more is
        // rejected. The view refreshes that item and shows an error, and the selection is left
        // unchanged.
        if (openGalleryParams.isCaptionEnabled && media.isVideo && VideoDurations.getDuration(app.getContext(), Uri.fromFile(media.file)) >= 60000) {
            view?.apply {
                updateMedia(media)
                showInvalidVideoError()
            }
        } else {
            // isSelected is read as the item's state after the click: true appends it to the
            // selection and false removes it.
            if (media.isSelected) {
                openGalleryParams.media.add(media)
            } else {
                openGalleryParams.media.remove(media)
            }

            if (openGalleryParams.isPreviewEnabled) {
                view?.completeSelection(openGalleryParams, true)
            } else {
                val (widthTooSmall, heightTooSmall) = computeSelectionState()
                view?.apply {
                    updateNextButton()
                    setCheckState(widthTooSmall, heightTooSmall)
                }
            }
        }
    }

    /**
     * mediaTypes holds (photo limit, video limit) pairs. Pairs the current selection already
     * exceeds are dropped, and each remaining pair reports whether photos and videos are still
     * below its limits. For limits [(1,0),(0,1)] with nothing selected, the result is (true,true).
     * After one photo only (1,0) remains, giving (false,false). An empty list gives (false,false).
     */
    private fun computeSelectionState(): Pair<Boolean, Boolean> {
        val (photosCount, videosCount) = mediaCount
        return openGalleryParams.mediaTypes.filter { (minPhotos, maxVideos) ->
            !(photosCount > minPhotos || videosCount > maxVideos)
        }.map {
            (photosCount < it.first) to (videosCount < it.second)
        }.let {
            val widthTooSmall = it.any { (first, _) -> first }
            val heightTooSmall = it.any { (_, second) -> second }
            widthTooSmall to heightTooSmall
        }
    }

    private fun onClickError(throwable: Throwable) {
        Logger.e(throwable, "GalleryPresenter.onClickError")
    }
}
