/*
 * Defines the presenter and view roles for profile editing. The view exposes streams of avatar,
 * cover and status changes and save clicks for the presenter to consume. It takes back loading,
 * user and save-enabled updates. The presenter receives gallery requests and cancellation.
 */
package aam.allabout.me.presentation.ui.fragments.profile.editor

import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import all.me.app.model.stats.User
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import app.allabout.me.presentation.ui.fragments.profile.ImageDataParams
import io.reactivex.Observable

interface EditProfileContract {
    interface Presenter : ErrorHandler, all.me.core.ui.base.presenter.Presenter<View> {
        fun onGalleryResult(galleryParams: GalleryParams)
        fun onCancel()
    }

    interface View : BaseFragmentView, ErrorHandler {
        fun showLoading()
        fun showUser(user: User)
        fun setSaveEnabled(enabled: Boolean)
        fun hideLoading()
        fun avatarChanges(): Observable<ImageDataParams>
        fun coverChanges(): Observable<ImageDataParams>
        fun statusChanges(): Observable<String>
        fun saveClicks(): Observable<Unit>
    }
}
