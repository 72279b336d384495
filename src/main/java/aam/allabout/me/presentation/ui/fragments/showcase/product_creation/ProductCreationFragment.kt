/*
 * Hosts the form for a new product: newInstance stores the category and placement in the
 * arguments, onInit hands the placement and the screen to return to to the presenter, and
 * onViewCreated wires the fields, the horizontal attachment list and the buttons. The presenter
 * drives validation and saving through the view methods below, reading field texts, focus streams
 * and the current attachments from here. Gallery picks and place picks come back through
 * onActivityResult, replacing the attachment list or forwarding the place to the presenter. Save
 * shows the progress layout and disables the button until hideLoading clears it.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.product_creation

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory
import aam.allabout.me.presentation.ui.fragments.showcase.items.Attachment
import aam.allabout.me.presentation.ui.fragments.showcase.items.AttachmentAdapter
import aam.allabout.me.presentation.ui.fragments.showcase.items.AttachmentDiffCallback
import aam.allabout.me.presentation.ui.fragments.showcase.items.AttachmentSpacingDecoration
import aam.allabout.me.util.media.MediaViewer
import all.me.app.model.geo.GeoPlace
import all.me.app.model.product.ProductPlacementParams
import all.me.app.model.product.ShowcaseCategory
import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils
import all.me.core.locale.LocaleUtils2
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.allabout.me.R
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_create_product.*
import org.jetbrains.anko.find
import org.jetbrains.anko.support.v4.withArguments

/**
 * A new product of the chosen category: photos, title, description, price and place.
 */
class ProductCreationFragment :
        BaseMvpFragment<ProductCreationContract.ProductCreationView, ProductCreationContract.ProductCreationPresenter>(),
        ProductCreationContract.ProductCreationView {

    /**
     * Argument keys shared by newInstance, onInit and the category getter.
     */
    companion object FACTORY {
        private const val KEY_CATEGORY = "ProductCreationFragment.key_category"
        private const val KEY_PLACEMENT = "ProductCreationFragment.key_placement"

        fun newInstance(category: ShowcaseCategory, params: ProductPlacementParams): ProductCreationFragment =
                ProductCreationFragment().withArguments(KEY_CATEGORY to category, KEY_PLACEMENT to params)
    }

    override val presenterClass = ProductCreationContract.ProductCreationPresenter::class

    private val attachmentsAdapter = AttachmentAdapter()
    private val itemClickSubject = PublishSubject.create<ItemClick>()

    /**
     * Read from the arguments on every access, so the fragment must be created through
     * newInstance.
     */
    private val category: ShowcaseCategory
        get() = arguments!![KEY_CATEGORY] as ShowcaseCategory

    override fun getLayoutId() = R.layout.fragment_create_product

    override fun onInit() {
        super.onInit()
        presenter.productPlacement = arguments!![KEY_PLACEMENT] as ProductPlacementParams
        // the screen under the category picker: the showcase or the post being created
        val fragmentManager = requireFragmentManager()
        // With five entries, the entry at index 2 is taken, three below the top; with fewer than
        // three entries, or an unnamed entry, the return screen is empty.
        val count = fragmentManager.backStackEntryCount
        presenter.returnBackScreen = if (count >= 3) fragmentManager.getBackStackEntryAt(count - 3).name ?: "" else ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        priceEditText.filters = arrayOf(DecimalInputFilter(9, 2))
        // A category without a localise key leaves the text empty.
        categoryTextView.text = category.titleLocaliseKey?.let(LocaleUtils2::getStringByName)
        // The factory gets Glide and the click subject before the adapter is attached, so item
        // clicks reach observeAttachmentClicks.
        attachmentsAdapter.factory.apply {
            glide = Glide.with(this@ProductCreationFragment)
            clickSubject = itemClickSubject
        }
        recyclerViewAttachments.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewAttachments.adapter = attachmentsAdapter
        recyclerViewAttachments.addItemDecoration(AttachmentSpacingDecoration())
        addPhotoButton.setOnClickListener {
            presenter.onGalleryParamsReady(GalleryParamsFactory.createParams(GalleryParamsFactory.Target.ATTACHMENT_PRODUCT))
        }
        locationTextView.setOnClickListener { presenter.onLocationClicked() }
        // The loader is shown and the button disabled before the presenter starts saving;
        // hideLoading undoes both.
        saveButton.setOnClickListener {
            setLoading(true)
            presenter.onSaveClicked()
        }
    }

    override fun createToolbar() = ToolbarConfig(
            view?.find<View>(R.id.toolbar),
            homeIconType = ToolbarHomeIconType.ICON_CLOSE_DEFAULT,
            titleRes = R.string.shop_create_ad_title
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only OK results with data are handled: request 666 returns a GeoPlace under
        // selected_geo_place, request 613 a GalleryParams under key_gallery_selection; everything
        // else goes to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == 666 && data != null) {
            val place = data.getSerializableExtra("selected_geo_place") as GeoPlace
            locationTextView.text = place.placeName
            presenter.onPlaceSelected(place)
        } else if (resultCode == Activity.RESULT_OK && requestCode == 613 && data != null) {
            val params = data.getSerializableExtra("key_gallery_selection") as GalleryParams
            // The gallery selection replaces the current attachments rather than adding to them.
            updateAttachments(params.getShowcaseItems())
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun updateAttachments(attachments: List<Entity>) {
        // The diff compares the adapter's current items with the new list before the adapter takes
        // a mutable copy of it.
        attachmentsAdapter.setDataWithDiff(attachments.toMutableList(), AttachmentDiffCallback(attachmentsAdapter.items, attachments))
    }

    // region ProductCreationView

    override fun hideLoading() {
        setLoading(false)
    }

    /**
     * Save stays disabled while loading so a second tap cannot start another save.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) progressLayout.show() else progressLayout.hide()
        saveButton.isEnabled = !loading
    }

    // 1006 shows the photo, 1005 removes it
    override fun handleAttachmentClick(attachment: Attachment, action: Int) {
        when (action) {
            1006 -> MediaViewer.showImages(context, listOf(attachment.path), 0)
            // Removal keeps every item not equal to the tapped one; Attachment equality compares
            // all four fields, so identical duplicates go together.
            1005 -> updateAttachments(attachmentsAdapter.items.filter { it != attachment })
        }
    }

    override fun afterSuccess(callback: () -> Unit) {
        // Runs the callback at once, on the calling thread.
        callback()
    }

    override fun setTitleErrorState(focused: Boolean, valid: Boolean, initial: Boolean) {
        // Visible only when the field is unfocused, invalid and initial is true; for example
        // focused=false, valid=false, initial=true shows it, and any other mix hides it.
        titleErrorView.visibility = if (!focused && !valid && initial) View.VISIBLE else View.GONE
    }

    override fun clearErrors() {
        titleErrorView.visibility = View.GONE
        descriptionErrorView.visibility = View.GONE
        priceErrorView.visibility = View.GONE
    }

    /**
     * Entities that are not Attachments are dropped.
     */
    override fun getItems(): List<Attachment> = attachmentsAdapter.items.filterIsInstance<Attachment>()

    /**
     * Strips the localized lowercase currency text from the end, then trims spaces.
     */
    override fun detachMeSuffix(text: String): String =
            text.removeSuffix(LocaleUtils.getString(R.string.personal_account_currency_text_lowercase)).trim()

    override fun setDescriptionErrorState(focused: Boolean, valid: Boolean, initial: Boolean) {
        descriptionErrorView.visibility = if (!focused && !valid && initial) View.VISIBLE else View.GONE
    }

    override fun setPriceErrorState(focused: Boolean, valid: Boolean, initial: Boolean) {
        priceErrorView.visibility = if (!focused && !valid && initial) View.VISIBLE else View.GONE
    }

    override fun setPriceValidState(valid: Boolean) {
        // A valid price hides the error; an invalid one leaves its visibility to
        // setPriceErrorState.
        priceErrorView.visibility = if (valid) View.GONE else priceErrorView.visibility
    }

    override fun observeAttachmentClicks(): Observable<ItemClick> = itemClickSubject

    override fun observeTitle(): Observable<String> = RxTextView.textChanges(titleEditText).map { it.toString() }

    override fun observePriceText(): Observable<String> = RxTextView.textChanges(priceEditText).map { it.toString() }

    override fun observeDescription(): Observable<String> = RxTextView.textChanges(descriptionEditText).map { it.toString() }

    /**
     * Emits the category id once and completes.
     */
    override fun observeCategory(): Observable<String> = Observable.just(getCategory())

    // focus changes of the title, price and description fields
    override fun observeTitleFocus(): Observable<Boolean> = RxView.focusChanges(titleEditText).skipInitialValue()

    override fun observePriceFocus(): Observable<Boolean> = RxView.focusChanges(priceEditText).skipInitialValue()

    override fun observeDescriptionFocus(): Observable<Boolean> = RxView.focusChanges(descriptionEditText).skipInitialValue()

    override fun setSaveEnabled(enabled: Boolean) {
        saveButton.isEnabled = enabled
    }

    override fun getTitle(): String = titleEditText.text.toString()

    override fun getDescription(): String = descriptionEditText.text.toString()

    override fun getPrice(): String = priceEditText.text.toString()

    override fun getCategory(): String = category.id

    override fun setTitleValidState(valid: Boolean) {
        titleErrorView.visibility = if (valid) View.GONE else titleErrorView.visibility
    }

    override fun dismissKeyboard() {
        // Uses the fragment view's window token, so the view must exist.
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    // endregion ProductCreationView
}
