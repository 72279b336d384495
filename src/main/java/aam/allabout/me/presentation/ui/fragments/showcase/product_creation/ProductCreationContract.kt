/*
 * Defines the view and presenter pair for the product creation screen. The view pushes user input
 * as RxJava Observables: text, focus changes, attachment clicks and category. It also offers
 * getters for the current field values. The presenter, a Presenter bound to ProductCreationView,
 * drives the view back through setters for loading, the save button and each field's error or
 * valid state. It also takes navigation and selection calls such as gallery, place, location and
 * save.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.product_creation

import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import aam.allabout.me.presentation.ui.fragments.showcase.items.Attachment
import all.me.app.model.geo.GeoPlace
import all.me.app.model.product.ProductPlacementParams
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

interface ProductCreationContract {

    interface ProductCreationView : BaseFragmentView, ErrorHandler {

        fun hideLoading()
        fun setLoading(loading: Boolean)
        fun handleAttachmentClick(attachment: Attachment, action: Int)

        fun afterSuccess(callback: () -> Unit)

        /**
         * Each field's error-state setter takes the same three flags: whether the field has focus,
         * whether its value is valid and whether this is the initial state.
         */
        fun setTitleErrorState(focused: Boolean, valid: Boolean, initial: Boolean)
        fun clearErrors()
        fun getItems(): List<Attachment>
        fun detachMeSuffix(text: String): String

        fun setDescriptionErrorState(
            focused: Boolean,
            valid: Boolean,
            initial: Boolean
        )

        /**
         * Item clicks, title, description, price, category and focus changes all arrive as
         * streams the presenter subscribes to.
         */
        fun observeAttachmentClicks(): Observable<ItemClick>
        fun observeTitleFocus(): Observable<Boolean>
        fun observePriceText(): Observable<String>
        fun observeDescription(): Observable<String>
        fun observePriceFocus(): Observable<Boolean>
        fun setSaveEnabled(enabled: Boolean)
        fun getTitle(): String
        fun getDescription(): String
        fun observeDescriptionFocus(): Observable<Boolean>
        fun setPriceErrorState(focused: Boolean, valid: Boolean, initial: Boolean)
        fun setPriceValidState(valid: Boolean)

        fun observeTitle(): Observable<String>

        fun getPrice(): String
        fun setTitleValidState(valid: Boolean)
        fun observeCategory(): Observable<String>
        fun getCategory(): String
        fun dismissKeyboard()
    }

    interface ProductCreationPresenter : Presenter<ProductCreationView> {
        fun openGeneralSettings()
        fun onPlaceSelected(place: GeoPlace?)
        fun onGalleryParamsReady(galleryParams: GalleryParams)
        fun openGallery(index: Int)

        /**
         * These are read-write properties, so callers can assign the placement params and the
         * return screen key directly on the presenter.
         */
        var productPlacement: ProductPlacementParams

        fun getSelectedPlace(): GeoPlace?

        var returnBackScreen: String

        fun showFieldErrors()

        fun openMagazineEditor()

        fun onLocationClicked()

        fun onSaveClicked()
        /**
         * Opens the screen of that key with these params.
         */
        fun openScreen(screenKey: String, params: Any)

    }

}
