package aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor

import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import all.me.app.model.Media
import all.me.app.model.geo.GeoPlace
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.presenter.Presenter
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

        fun onTitleChanged(title: String)

        fun getTitle(): String

        fun getDescription(): String

        fun onCoverClicked()

        fun onCoverSelected(contentUri: Media)

        fun onAvatarSelected(contentUri: Media)

        fun onDateClicked()

        fun onDateSelected(date: String)

        fun onCategoryClicked()

        fun onCategorySelected(index: Int)

        /**
         * The params are nullable, so an empty gallery result has to be accepted.
         */
        fun onGalleryResult(params: GalleryParams?)

        fun onPublishClicked()

        /**
         * The place is nullable, so implementations must handle no place being chosen.
         */
        fun onPlaceSelected(place: GeoPlace?)

        /**
         * Takes raw field values and returns whether they pass. Category, page count and cover are
         * passed as ints.
         */
        fun checkFields(
            title: String, location: String, authorName: String, description: String,
            category: Int, pageCount: Int, cover: Int
        ): Boolean
    }

    interface MagazineEditorView : BaseFragmentView, ErrorHandler {

        fun observeTitle(): Observable<String>

        fun observePageCount(): Observable<Any>

        fun observeCategoryIndex(): Observable<Int>

        fun observeCoverClicks(): Observable<Any>

        fun observeDate(): Observable<String>

        fun observeDescription(): Observable<String>

        fun observeCategoryClicks(): Observable<Int>

        fun observePrivacy(): Observable<Boolean>

        fun observePublishClicks(): Observable<String?>

        fun showTitle(title: String?)

        fun showCategoryPicker()

        fun showDatePicker()

        fun showCoverPicker()

        fun finishWithResult()

        fun showError(errorCode: Int)

        /**
         * Fills every field in one call. Only cover may be null.
         */
        fun showMagazine(
            location: String, category: Int, pageCount: Int, date: String, permaLink: String,
            authorName: String, description: String, cover: String?, isPrivate: Boolean, isCommentEnabled: Boolean
        )

        fun setLoading(loading: Boolean)

        fun showSaving()

        fun hideSaving()

        fun showPublished()

        fun observeSaveClicks(): Observable<Any>
    }
}
