package aam.allabout.me.presentation.ui.fragments.showcase.product_creation

import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import aam.allabout.me.presentation.ui.fragments.showcase.items.Attachment2
import all.me.app.model.geo.GeoPlace
import all.me.app.model.product.ProductPlacementParams
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

/**
 * Contract between the product creation screen and its presenter. The view reports user input as
 * RxJava streams and also exposes getters for current values. The presenter sets field, button,
 * price and loading state through the view.
 */
interface ProductCreationContract {

    interface ProductCreationView : BaseFragmentView, ErrorHandler {

        fun showError()
        fun setLoading(loading: Boolean)
        fun showPhoto(attachment: Attachment2, index: Int)

        fun afterSuccess(callback: () -> Unit)

        fun setFieldsEnabled(title: Boolean, description: Boolean, location: Boolean)
        fun clearErrors()
        fun getItems(): List<Attachment2>
        fun detachMeSuffix(text: String): String

        fun setButtonsState(
            nextButton: Boolean,
            backButton: Boolean,
            publishButton: Boolean
        )

        /**
         * Item clicks, title, description, price, category and switch changes all arrive as
         * streams the presenter subscribes to.
         */
        fun observeAttachmentClicks(): Observable<ItemClick>
        fun observeTitleChanges(): Observable<Boolean>
        fun observeTitle(): Observable<String>
        fun observeDescription(): Observable<String>
        fun observeFormValid(): Observable<Boolean>
        fun setSaveEnabled(enaabled: Boolean)
        fun getTitle(): String
        fun getDescription(): String
        fun observeSwitchChanged(): Observable<Boolean>
        fun setPriceFieldsState(visible: Boolean, priceEnabled: Boolean, trackQuantityEnabled: Boolean)
        fun setPriceValidState(valid: Boolean)

        fun observePriceText(): Observable<String>

        fun getPrice(): String
        fun setDeleteVisible(visible: Boolean)
        fun observeCategory(): Observable<String>
        fun getCategory(): String
        fun dismissKeyboard()
    }

    interface ProductCreationPresenter : Presenter<ProductCreationView> {
        fun onPhotoClicked()
        fun onPlaceSelected(place: GeoPlace?)
        fun onGalleryParamsReady(galleryParams: GalleryParams)
        fun onPhotoSelected(index: Int)

        var productPlacement: ProductPlacementParams

        fun getSelectedPlace(): GeoPlace?

        var returnBackScreen: String

        fun onNextClicked()

        fun onBackPressed()

        fun onPublishClicked()

        fun onSaveClicked()
        /**
         * The value is typed as Any, so the presenter must check its runtime type for each field
         * name.
         */
        fun onFieldChanged(field: String, value: Any)

    }

}
