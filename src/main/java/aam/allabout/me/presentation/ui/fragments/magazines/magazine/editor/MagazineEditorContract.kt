package aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor

import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import all.me.app.model.Media
import all.me.app.model.geo.GeoPlace
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.presenter.Presenter
import all.me.core.net.exception.NetworkException
import io.reactivex.Observable

/**
 * Contract between the magazine editor screen and its presenter. The view exposes its inputs as Rx
 * streams, and the presenter pushes state back through the show methods.
 */
interface MagazineEditorContract {

    /**
     * Both sides extend ErrorHandler, so either one can take an error.
     */
    interface MagazineEditorPresenter : Presenter<MagazineEditorView>, ErrorHandler {

        fun setMagazineId(magazineId: String?)

        fun getCoverPath(): String?

        fun getAvatarPath(): String?

        fun setUserId(userId: String?)

        fun setCover(media: Media)

        fun setAvatar(media: Media)

        fun createMagazine()

        fun editMagazine()

        fun onRemoveClicked()

        fun onCategorySelected(index: Int)

        /**
         * Opens the gallery for the target the params were made for.
         */
        fun openGallery(galleryParams: GalleryParams)

        fun removeMagazine()

        /**
         * The place must have a name; clearing the place goes through the view instead.
         */
        fun onPlaceSelected(place: GeoPlace)

        /**
         * Takes raw field values and returns whether they pass. Category, privacy and comment are
         * passed as ints.
         */
        fun validateForm(
            title: String?, name: String?, url: String?, description: String?,
            category: Int, privacy: Int, comment: Int
        ): Boolean

        fun showError(errorCode: NetworkException)
    }

    interface MagazineEditorView : BaseFragmentView, ErrorHandler {

        fun observeTitle(): Observable<String>

        fun observeLocationClearClicks(): Observable<Any>

        fun observeComment(): Observable<Int>

        fun observeCategoryClicks(): Observable<Any>

        fun observeName(): Observable<String>

        fun observeUrl(): Observable<String>

        fun observePrivacy(): Observable<Int>

        fun locationTextChanges(): Observable<Boolean>

        fun observeDescription(): Observable<String>

        fun showLocation(placeName: String?)

        fun showProgress()

        fun hideProgress()

        fun clearTitleError()

        fun clearDescriptionError()

        fun showCategory(category: Int)

        /**
         * Fills every field in one call. Only title may not be null.
         */
        fun fillForm(
            title: String, category: Int, privacy: Int, url: String?, description: String?,
            avatar: String?, card: String?, name: String?, canComment: Boolean, removable: Boolean
        )

        fun setLocationClearable(clearable: Boolean)

        fun clearFormErrors()

        fun showRemoveConfirmation()

        fun showRemovePublishedConfirmation()

        fun observeLocationClicks(): Observable<Any>
    }
}
