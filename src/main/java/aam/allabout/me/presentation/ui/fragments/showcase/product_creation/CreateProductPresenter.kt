/*
 * Drives a product creation form by turning the view's text, focus and click streams into
 * validation results, error states and a save-button state. The chosen place and the three
 * first-focus flags are kept in fields and carried across recreation: onSaveState writes them and
 * onCreate reads them back. On save, it builds image and video upload lists from the view's items,
 * builds a request and runs the create use case. Success navigates back and opens the product
 * viewer, while failure passes a mapped error code to the view. productPlacement and
 * returnBackScreen are lateinit, so they must be set before save, the magazine editor or success
 * navigation read them.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.product_creation

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory
import aam.allabout.me.presentation.ui.fragments.showcase.items.Attachment
import allabout.me.presentation.ui.fragments.showcase.viewer.ViewerParams
import all.me.app.domain.usecase.showcase.create.CreateProductRequestParams
import all.me.app.domain.usecase.showcase.create.CreateProductUseCase
import all.me.app.model.geo.GeoPlace
import all.me.app.model.product.ProductPlacementParams
import all.me.app.model.video.Video
import all.me.app.net.error.ErrorMapper
import all.me.app.net.model.reference.UploadImageInfo
import all.me.app.net.model.showcase.CreateProductRequest
import all.me.app.net.model.uploadvideo.UploadVideoInfo
import all.me.app.utils.PrefUtils
import all.me.app.utils.ValidationUtils
import all.me.core.ui.base.list.adapter.ItemClick
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Function4
import java.io.Serializable

class CreateProductPresenter(private val createProductUseCase: CreateProductUseCase) :
        KoinMvpPresenter<ProductCreationContract.ProductCreationView>(),
        ProductCreationContract.ProductCreationPresenter {

    /**
     * Back-navigation target read in onCreateProductNext; only the exact value
     * "tag_screen_create_post" makes the second argument of backTo true.
     */
    override lateinit var returnBackScreen: String
    /**
     * Set only through onPlaceSelected or restored in onCreate; while null, onSaveClicked opens
     * the location picker instead of sending a request.
     */
    private var geoPlace: GeoPlace? = null
    /**
     * Each flag stays true until its field's first focus event, so the third error-state argument
     * is false for that first event and true for every later one.
     */
    private var initialNameFocus: Boolean = true
    private var initialPriceFocus: Boolean = true
    private var initialDescriptionFocus: Boolean = true

    /**
     * Read on save as the request's placement, for its _id when opening the magazine editor, and
     * for isMagazine, which decides whether the viewer allows comments.
     */
    override lateinit var productPlacement: ProductPlacementParams

    override fun onPlaceSelected(place: GeoPlace?) {
        this.geoPlace = place
    }

    override fun getSelectedPlace(): GeoPlace? {
        return geoPlace
    }

    /**
     * Clears errors and then wires seven subscriptions, each registered with addDisposable.
     */
    override fun attachView(view: ProductCreationContract.ProductCreationView) {
        super.attachView(view)
        view.clearErrors()
        val titleObservable = view.observeTitle()
        val priceObservable: Observable<String> = view.observePriceText()

        // Only the combined form check strips the suffix through detachMeSuffix; the separate
        // price stream below validates the raw text.
        val combinedPriceObservable = priceObservable.map { it -> view.detachMeSuffix(it) }
        // combineLatest emits nothing until all four streams have emitted once; after that, any
        // change re-runs isFormValid with the latest value of each. The category value arrives
        // under the parameter name geo.
        val fieldValidationObservable = Observable.combineLatest(titleObservable, combinedPriceObservable, view.observeCategory(), view.observeDescription(),
                Function4<String, String, String, String, Boolean> { name, price, geo, description -> isFormValid(name, price, geo, description) })
        val disposableFieldValidation = fieldValidationObservable.subscribe({ next -> onProductFieldValidationNext(next) }, { e -> onValidationError(e) })
        addDisposable(disposableFieldValidation)

        val fieldFocusChangesObservable = view.observeTitleFocus()

        val dispField = fieldFocusChangesObservable.subscribe({ next -> onProductNameFocusChangedNext(next) }, { e -> onFocusChangedError(e) })
        addDisposable(dispField)

        val fieldFocusChangesObservable1 = view.observePriceFocus()

        val dispField1 = fieldFocusChangesObservable1.subscribe({ next -> onProductPriceFocusChangedNext(next) }, { e -> onFocusChangedError(e) })
        addDisposable(dispField1)

        val fieldFocusChangesObservable2 = view.observeDescriptionFocus()

        val dispField2 = fieldFocusChangesObservable2.subscribe({ next -> onProductDescriptionFocusChangedNext(next) }, { e -> onFocusChangedError(e) })
        addDisposable(dispField2)

        // A second subscription to observeTitle that updates the per-field valid state on each
        // emission, independent of the combined check.
        val fieldTextChangesObservable = view.observeTitle().map { text: String -> (ValidationUtils.isValidTitle(text, false))}

        val dispFieldT = fieldTextChangesObservable.subscribe({ next -> onProductNameTextChangedNext(next) }, { e -> onTextChangedError(e) })
        addDisposable(dispFieldT)

        // distinctUntilChanged drops repeats of the same string, so setPriceValidState runs only
        // when the text actually changes.
        val priceTextChangesObservable: Observable<Boolean> = view.observePriceText().distinctUntilChanged().map { value: String ->  (ValidationUtils.validateProductPrice(value))}

        val dispFieldP = priceTextChangesObservable.subscribe({ next -> onProductPriceTextChangedNext(next) }, { e -> onTextChangedError(e) })
        addDisposable(dispFieldP)

        // Forwarded only when the click carries an Attachment; see onAttachmentClickNext.
        val attachmentClicks = view.observeAttachmentClicks()
        val dispField3 = attachmentClicks.subscribe({ next -> onAttachmentClickNext(next) }, { e -> onAttachmentClickError(e) })
        addDisposable(dispField3)

    }

    override fun onSaveClicked() {
        view?.let {view->
            view.dismissKeyboard()
            // Both lists come from view.getItems(): items with isVideo false become images, and
            // the rest become videos.
            val imageUrls = buildImageAttachments()
            val videoUrls = buildVideoAttachments()
            val description = view.getDescription()
            var title = view.getTitle()
            var price = view.getPrice().toDouble()
            var category = view.getCategory()
            // Saving requires a place chosen through onPlaceSelected; with none, the loading state
            // ends and the location picker opens instead. With null children, these `!!` calls
            // throw before any request is built.
            if (getSelectedPlace() == null) {
                view.hideLoading()
                onLocationClicked()
                return@let
            }
            val geoLocation = getSelectedPlace()?.placeId!!
            val geoChildren = getSelectedPlace()?.getLatLngPair()!!
            val placement = productPlacement
            val request = CreateProductRequest(description, title, price, 0, category, geoLocation, geoChildren, placement)
            // The use case receives the upload lists and the body; its emitted String is treated
            // as the new product id.
            val createProductObservable = createProductUseCase.execute(CreateProductRequestParams(imagePaths = imageUrls, videoPaths = videoUrls,body = request))
            addDisposable(createProductObservable.subscribe({ response -> onCreateProductNext(response) }, { error -> onCreateProductError(error) }))
        }
    }

    override fun openMagazineEditor() {
        // Passes the placement's _id together with the profile id from
        // PrefUtils.getProfileIdOrEmpty.
        mvpDelegate.openEditMagazine(productPlacement._id, PrefUtils.getProfileIdOrEmpty())

    }

    override fun openGeneralSettings() {
        mvpDelegate.openGeneralSettings()
    }

    /**
     * Always uses the fixed ATTACHMENT_PRODUCT params. The cast requires the attached view to be a
     * Fragment, and a null or other view throws.
     */
    override fun openGallery(count: Int) {
        mvpDelegate.openGallery(view as Fragment, GalleryParamsFactory.createParams(GalleryParamsFactory.Target.ATTACHMENT_PRODUCT))
    }

    /**
     * Pushes all three error states with focused=false. The last argument is true only for fields
     * whose first focus event has already been consumed.
     */
    override fun showFieldErrors() {
        view?.setTitleErrorState(false, ValidationUtils.isValidTitle(view!!.getTitle(), false), !initialNameFocus)
        view?.setDescriptionErrorState(false, ValidationUtils.isWithinSizeLimit(view!!.getDescription()), !initialDescriptionFocus)
        view?.setPriceErrorState(false, ValidationUtils.validateProductPrice(view!!.getPrice()), !initialPriceFocus)
    }

    /**
     * Same navigation as openGallery, but with params supplied by the caller.
     */
    override fun onGalleryParamsReady(openGalleryParams: GalleryParams) {
        mvpDelegate.openGallery(view as Fragment, openGalleryParams)
    }

    override fun onLocationClicked() {
        mvpDelegate.openLocations(view as Fragment)
    }

    /**
     * A missing GEO_PLACE_KEY gives null. Because Bundle.getBoolean defaults to false, a bundle
     * without the flag keys sets all three flags false rather than their initial true.
     */
    override fun onCreate(state: Bundle) {
        super.onCreate(state)
        onPlaceSelected(state.getSerializable(GEO_PLACE_KEY) as? GeoPlace)
        initialNameFocus = state.getBoolean(INITIAL_NAME_KEY)
        initialPriceFocus = state.getBoolean(INITIAL_PRICE_KEY)
        initialDescriptionFocus = state.getBoolean(INITIAL_DESCRIPTION_KEY)
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        // The cast requires the stored place to be Serializable; a null place is written as null.
        state.putSerializable(GEO_PLACE_KEY, getSelectedPlace() as Serializable?)
        state.putBoolean(INITIAL_NAME_KEY, initialNameFocus)
        state.putBoolean(INITIAL_PRICE_KEY, initialPriceFocus)
        state.putBoolean(INITIAL_DESCRIPTION_KEY, initialDescriptionFocus)
    }

    /**
     * Keeps the order of the view's items, turning each video path into a Uri, then a Video, then
     * UploadVideoInfo.
     */
    private fun buildVideoAttachments(): MutableList<UploadVideoInfo> {
        val videos = mutableListOf<UploadVideoInfo>()
        val attachments = getAttachments()
                .filter { it.isVideo }
        attachments.forEach {
            val video = Video(Uri.parse(it.path))
            videos.add(UploadVideoInfo.fromVideo(video))
        }
        return videos
    }

    /**
     * With no attached view this returns an empty list, so both builders then produce empty lists.
     */
    private fun getAttachments(): List<Attachment> {
        return view?.getItems() ?: emptyList()
    }

    private fun buildImageAttachments(): ArrayList<UploadImageInfo> {

        return ArrayList<UploadImageInfo>().apply {
            val attachments = getAttachments()
                    .filter { !it.isVideo }
            attachments.forEach {
                // Each image is sent with its path, the "post" tag and two null fields.
                add(UploadImageInfo(it.path, "post", null, null))
            }
        }
    }


    /**
     * Returns true only if all four checks pass. Name and category share isValidTitle but differ
     * in its boolean argument.
     */
    private fun isFormValid(name: String, price: String, geo: String, description: String): Boolean {
        return ValidationUtils.isValidTitle(name, false) && ValidationUtils.validateProductPrice(price) &&
                ValidationUtils.isValidTitle(geo, true) && ValidationUtils.isWithinSizeLimit(description)
    }


    /**
     * Example: the first focus gain sets initialNameFocus false and calls setTitleErrorState(true,
     * valid, false); the following blur calls setTitleErrorState(false, valid, true).
     */
    private fun onProductNameFocusChangedNext(focused: Boolean) {
        Logger.d("CreateProductPresenter.onProductNameFocusChangedNext focused=" + focused)
        val initial = if (initialNameFocus) {
            initialNameFocus = false
            false
        } else {
            true
        }
        val isValidName = ValidationUtils.isValidTitle(view!!.getTitle(), false)
        view!!.setTitleErrorState(focused, isValidName, initial)
    }

    /**
     * The save button's enabled state follows the combined form check on each emission.
     */
    private fun onProductFieldValidationNext(isValid: Boolean) {
        Logger.d("CreateProductPresenter.onProductFieldValidationNext isValid=" + isValid)
        view!!.setSaveEnabled(isValid)

    }

    /**
     * Same first-event pattern as the name field, validated on the view's current price text.
     */
    private fun onProductPriceFocusChangedNext(focused: Boolean) {
        Logger.d("CreateProductPresenter.onProductPriceFocusChangedNext focused=" + focused)
        val initial = if (initialPriceFocus) {
            initialPriceFocus = false
            false
        } else {
            true
        }
        val isValidPrice = ValidationUtils.validateProductPrice(view!!.getPrice())
        view!!.setPriceErrorState(focused, isValidPrice, initial)
    }

    private fun onProductDescriptionFocusChangedNext(focused: Boolean) {
        Logger.d("CreateProductPresenter.onProductDescriptionFocusChangedNext focused=" + focused)
        // Gives the same result as the name and price branches: false on the first event, true
        // afterwards.
        val initial = !initialDescriptionFocus
        initialDescriptionFocus = false
        val isValidDescription = ValidationUtils.isWithinSizeLimit(view!!.getDescription())
        view!!.setDescriptionErrorState(focused, isValidDescription, initial)
    }

    /**
     * Only logs. Under RxJava rules, the stream that reported the error stops delivering, so that
     * field's focus changes are no longer handled.
     */
    private fun onFocusChangedError(e: Throwable) {
        Logger.e(e, "CreateProductPresenter.onFocusChangedError")
    }

    private fun onProductNameTextChangedNext(isValid: Boolean) {
        Logger.d("CreateProductPresenter.onProductNameTextChangedNext isValid=" + isValid)
        view!!.setTitleValidState(isValid)
    }

    private fun onProductPriceTextChangedNext(isValid: Boolean) {
        Logger.d("CreateProductPresenter.onProductPriceTextChangedNext isValid=" + isValid)
        view!!.setPriceValidState(isValid)
    }

    private fun onTextChangedError(e: Throwable) {
        Logger.e(e, "CreateProductPresenter.onTextChangedError")
    }

    private fun onValidationError(e: Throwable) {
        Logger.e(e, "CreateProductPresenter.onValidationError")
    }

    /**
     * Ends the loading state and hands the view an error code that ErrorMapper derives from the
     * throwable.
     */
    private fun onCreateProductError(e: Throwable) {
        Logger.e(e, "CreateProductPresenter.onCreateProductError")
        view?.hideLoading()
        view?.onError(ErrorMapper.getErrorCode(e, "CreateProductPresenter", "CreateProductError"))
    }

    private fun onCreateProductNext(productId: String) {
        Logger.d("CreateProductPresenter.onCreateProductNext productId=" + productId)
        view?.hideLoading()
        // Runs only when the view invokes the afterSuccess callback: it navigates back first and
        // then opens the viewer for the returned id with showLiked false.
        view?.afterSuccess { mvpDelegate.backTo(returnBackScreen, returnBackScreen == "tag_screen_create_post")
            val params = ViewerParams(productId, showLiked = false, allowComments = productPlacement.isMagazine)
            mvpDelegate.openProductViewer(params)
        }
    }

    private fun onAttachmentClickNext(it: ItemClick) {
        // Clicks whose param is not an Attachment are ignored; the click id is passed along with
        // the attachment.
        if (it.param is Attachment) {
            val attachment = it.param as Attachment
            view?.handleAttachmentClick(attachment, it.id)
        }
    }

    private fun onAttachmentClickError(error: Throwable) {
        Logger.e(error, "CreateProductPresenter.onAttachmentClickError")
    }

    /**
     * Passes the key and params straight to mvpDelegate.navigate with no checks.
     */
    override fun openScreen(screenKey: String, params: Any) {
        mvpDelegate.navigate(screenKey,
                params)
    }

    /**
     * Bundle keys written by onSaveState and read by onCreate: one for the place and one for each
     * field's first-focus flag.
     */
    companion object {
        private const val GEO_PLACE_KEY = "CreateProductPresenterkey_state_geo_place"
        private const val INITIAL_NAME_KEY = "CreateProductPresenterkey_state_initial_name_focus"
        private const val INITIAL_PRICE_KEY = "CreateProductPresenterkey_state_initial_price_focus"
        private const val INITIAL_DESCRIPTION_KEY = "CreateProductPresenterkey_state_initial_description_focus"
    }


}
