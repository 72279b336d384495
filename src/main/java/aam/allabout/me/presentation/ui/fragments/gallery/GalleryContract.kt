/*
 * MVP contract for a media gallery screen. The view exposes item clicks as an Observable and is
 * told what to render: title, folder list, media grid, check states and errors. It also opens the
 * folder list, refreshes the Next button and finishes a selection. The presenter is given the
 * screen's GalleryParams, hands them back on request and is told when a cropped image is ready.
 */
package aam.allabout.me.presentation.ui.fragments.gallery

import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import all.me.app.model.Media
import all.me.app.model.gallery.GalleryFolder
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable
import java.io.File

interface GalleryContract {

    interface GalleryView : BaseFragmentView, ErrorHandler {

        /**
         * One stream carries clicks from both the folder list and the media grid.
         */
        fun itemClicks(): Observable<ItemClick>

        fun setTitle(title: String)

        fun showDirectories(directories: List<GalleryFolder>)

        fun showMedia(mediaList: List<Media>)

        fun setCheckState(checked: Boolean, selectAll: Boolean)

        fun toggleDirectories()

        fun updateNextButton()

        /**
         * In the fragment, passing checkCrop false returns the params directly, even when cropping
         * is enabled in them.
         */
        fun completeSelection(openGalleryParams: GalleryParams, checkCrop: Boolean)

        fun updateMedia(media: Media)

        fun showInvalidVideoError()
    }

    interface GalleryPresenter : Presenter<GalleryView> {

        fun loadParams(params: GalleryParams)

        fun getParams(): GalleryParams

        /**
         * Receives the file written by the crop screen.
         */
        fun onImageCropped(file: File)
    }
}
