/*
 * Screen for writing a product review: it reads product and seller ids from its arguments, hands
 * them to the presenter, and offers the rating bar, photo-row taps, attachment taps and comment
 * text as inputs the presenter observes or reads. The presenter drives it back through
 * showProduct, progress, error, success and submit-enabled calls, and the toolbar's nextButton
 * item triggers submission. Attachments are held only in a horizontal adapter. Every add, removal
 * or gallery result builds a new list, reassigns ids and corner styles, diffs it into the adapter
 * and then resizes the row. Camera captures arrive through a callback and gallery selections
 * through onActivityResult.
 */
package allabout.me.presentation.ui.fragments.showcase.product_review_creation

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory
import aam.allabout.me.presentation.ui.fragments.showcase.items.Attachment
import aam.allabout.me.presentation.ui.fragments.showcase.items.AttachmentAdapter
import aam.allabout.me.presentation.ui.fragments.showcase.items.AttachmentDiffCallback
import aam.allabout.me.presentation.ui.fragments.showcase.items.AttachmentSpacingDecoration
import aam.allabout.me.presentation.ui.fragments.showcase.utils.ShowcaseUtils
import aam.allabout.me.util.ImageUtils
import aam.allabout.me.util.media.MediaViewer
import all.me.app.model.adapter.RoundCornerType
import all.me.app.model.product.Product
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.uibox.UiBoxActionType
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.recyclerview.SnackbarHelper
import all.me.core.ui.widgets.edittext.static_edittext.MeStaticEditText
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeRecyclerView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.ui.widgets.uibox.UiBoxItem
import all.me.core.utils.ResourceUtils
import all.me.core.utils.ScreenUtils
import all.me.core.utils.bindTo
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.allabout.me.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jakewharton.rxbinding2.widget.RxRatingBar
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.support.v4.withArguments

class ProductReviewFragment : BaseMvpFragment<ProductReviewCreationContract.ProductReviewView, ProductReviewCreationContract.ProductReviewPresenter>(),
    ProductReviewCreationContract.ProductReviewView {

    companion object {
        private const val KEY_PRODUCT_ID = "key_product_id"
        private const val KEY_SELLER_ID = "key_seller_id"

        private val attachmentsBottomMargin = ResourceUtils.dpToPxInt(20)
        private val attachmentsExpandedHeight = ResourceUtils.dpToPxInt(120)
        /**
         * Pixel sizes are computed once from dp. Item width reuses the expanded row height, so
         * applyAttachmentCorners estimates each item as 120 dp wide.
         */
        private val attachmentItemWidth = attachmentsExpandedHeight
        private val attachmentSpacing = ResourceUtils.dpToPxInt(10)

        /**
         * Supplies the two argument keys that onInit later reads back without checks.
         */
        fun newInstance(productId: String, sellerId: String): ProductReviewFragment {
            return ProductReviewFragment().withArguments(KEY_PRODUCT_ID to productId, KEY_SELLER_ID to sellerId)
        }
    }

    /**
     * Nullable so it can outlive view recreation: onDestroyView only releases it, setupAttachments
     * reuses it, and onDestroy clears and drops it.
     */
    private var attachmentsAdapter: AttachmentAdapter? = null
    override val presenterClass = ProductReviewCreationContract.ProductReviewPresenter::class
    /**
     * Handed to the adapter's item factory in setupAttachments, so taps on attachment items come
     * out through observeAttachmentClicks; the same subject is kept across view rebuilds.
     */
    private val itemClickSubject = PublishSubject.create<ItemClick>()

    /**
     * Taps on the photo row (attachmentLayout), debounced and mapped to Unit.
     */
    override fun observeAddPhotoClicks(): Observable<Unit> = requireView().findViewById<View>(R.id.attachmentLayout).debounceClicks().map { Unit }

    override fun observeRating(): Observable<Float> = RxRatingBar.ratingChanges(requireView().findViewById<RatingBar>(R.id.ratingBar))

    override fun observeAttachmentClicks(): Observable<ItemClick> = itemClickSubject

    override fun createToolbar(): ToolbarConfig = ToolbarConfig(
        toolbar = view!!.findViewById(R.id.toolbar),
        homeIconType = ToolbarHomeIconType.ICON_CLOSE_DEFAULT,
        titleRes = R.string.shop_feedback_title,
        rightTextResId = R.string.general_done_simple
    )

    override fun onInit() {
        super.onInit()
        // Both arguments must be present as strings, so a fragment created without newInstance
        // throws here.
        presenter.productId = arguments!![KEY_PRODUCT_ID] as String
        presenter.sellerId = arguments!![KEY_SELLER_ID] as String
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAttachments()
    }

    /**
     * nextButton is the same id that setSubmitEnabled toggles; any other item falls through to the
     * base class.
     */
    override fun onToolbarItemSelected(itemId: Int) {
        when (itemId) {
            R.id.nextButton -> presenter.onSubmitClicked()
            else -> super.onToolbarItemSelected(itemId)
        }
    }

    override fun onDestroy() {
        attachmentsAdapter?.clearAll()
        attachmentsAdapter = null
        super.onDestroy()
    }

    /**
     * Only releases the adapter, keeping its items for the next view; setupAttachments attaches it
     * to the new RecyclerView.
     */
    override fun onDestroyView() {
        attachmentsAdapter?.release()
        super.onDestroyView()
    }

    override fun showProduct(product: Product) {
        // A missing showcase or rating is shown as 0.0, formatted by ShowcaseUtils.
        val rating = product.showcase?.rating ?: 0.0
        Glide.with(this)
            .load(product.author.avatar?.large)
            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusSmaller)))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(requireView().findViewById<SafeImageView>(R.id.imageAvatar))

        requireView().findViewById<SafeTextView>(R.id.textFullName).text = product.author.website
        requireView().findViewById<SafeTextView>(R.id.textRating).text = ShowcaseUtils.formatRating(rating)
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        view!!.findViewById<Button>(R.id.nextButton).isEnabled = enabled
    }

    override fun getReviewText(): String = requireView().findViewById<MeStaticEditText>(R.id.commentView).text

    override fun shouldShowBottomNavigation(): Boolean = false

    override fun showAddPhotoOptions() {
        showAttachmentOptions()
    }

    override fun onAttachmentAction(attachment: Attachment, actionId: Int) {
        // 1006 opens the attachment preview, 1005 removes the attachment
        when (actionId) {
            1006 -> MediaViewer.showImages(context, listOf(attachment.path), 0)
            // Removal copies the current items, drops the match and runs updateAttachments, so the
            // remaining items get fresh ids and corners and the row can collapse.
            1005 -> attachmentsAdapter?.items?.toMutableList()
                ?.apply { remove(attachment) }?.let(::updateAttachments)
        }
    }

    override fun showProgress() {
        requireView().findViewById<View>(R.id.progressBarLayout).show()
    }

    override fun hideProgress() {
        requireView().findViewById<View>(R.id.progressBarLayout).hide()
    }

    override fun onError(errorCode: NetworkException) {
        (activity as AppShowErrorHelper.ViewProvider).bindTo(errorCode) { container, error ->
            AppShowErrorHelper.makeErrorSnackbar(container, error)
        }
    }

    override fun showSuccess() {
        val activity = activity
        // Skipped when the fragment is detached, since the snackbar is anchored to a view in the
        // activity.
        if (activity != null) {
            SnackbarHelper.showSuccess(activity, activity.findViewById(R.id.place_snack_bar), LocaleUtils.getString(R.string.general_done), -1)
        }
    }

    /**
     * Returns an empty list when the adapter is gone or its items are null.
     */
    override fun getPhotos(): List<Attachment> = attachmentsAdapter?.items as? List<Attachment> ?: emptyList()

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only an OK result with request code 613 and non-null data is read as a gallery
        // selection, and its extra must hold GalleryParams; anything else goes to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == 613 && intent != null) {
            addGalleryItems(intent.getSerializableExtra("key_gallery_selection") as GalleryParams)
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    //region Attachments
    private fun showAttachmentOptions() {
        UiBoxBuilder(requireContext())
            .withActions(getAvailableActions())
            .withCancelable(true)
            .withActionClickListener { _, item ->
                onUiBoxAction(item)
            }
            .build()
    }

    /**
     * Camera is offered only while fewer than four attachments exist (see canAddCamera); gallery
     * is always listed, after camera.
     */
    private fun getAvailableActions(): List<UiBoxActionType> = mutableListOf<UiBoxActionType>().apply {
        if (canAddCamera()) {
            add(UiBoxActionType.CAMERA)
        }
        add(UiBoxActionType.GALLERY)
    }

    private fun onUiBoxAction(item: UiBoxItem) {
        when (item) {
            UiBoxActionType.CAMERA -> pickFromCamera()
            // Gallery picking is delegated to the presenter, while camera capture is handled in
            // this fragment.
            UiBoxActionType.GALLERY -> presenter.onGalleryClicked()
        }
    }

    private fun canAddCamera(): Boolean = getAttachmentCount() < 4

    private fun getAttachmentCount(): Int = attachmentsAdapter?.itemCount ?: 0

    /**
     * Runs on every view creation. The adapter may already exist, but the factory's Glide manager
     * and click subject are reassigned, and a new layout manager and spacing decoration are
     * attached to the new RecyclerView.
     */
    private fun setupAttachments() {
        if (attachmentsAdapter == null) {
            attachmentsAdapter = AttachmentAdapter()
        }
        attachmentsAdapter?.factory?.apply {
            glide = Glide.with(this@ProductReviewFragment)
            clickSubject = itemClickSubject
        }
        requireView().findViewById<SafeRecyclerView>(R.id.recyclerViewAttachments).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = attachmentsAdapter
            addItemDecoration(AttachmentSpacingDecoration())
        }
        requireView().findViewById<View>(R.id.attachmentLayout).apply {
            findViewById<SafeTextView>(R.id.textTitle).text = LocaleUtils.getString(R.string.magazine_categories_photo)
            findViewById<SafeTextView>(R.id.textDescription).text = LocaleUtils.getString(R.string.shop_create_review_photo_desc)
        }
        updateAttachmentsLayout()
    }

    private fun pickFromCamera() {
        // The callback wraps the captured file's absolute path as a non-video attachment and
        // appends it to the list.
        ImageUtils.pickImageAndAccept(this, presenter.domainRepository, GalleryParamsFactory.Target.ATTACHMENT_REVIEW) {
            addAttachment(Attachment(path = it.file.absolutePath, isVideo = false))
        }
    }

    /**
     * Reads the adapter's emptiness at call time. A missing or empty adapter collapses the row to
     * zero height and margin. A non-empty one expands it to 120 dp with a 20 dp bottom margin,
     * unless its height is already positive, in which case nothing changes.
     */
    private fun updateAttachmentsLayout() {
        // Guards calls that arrive when no view exists, such as a capture callback that finishes
        // after the view is gone.
        if (view == null) return

        val previouslyEmpty = attachmentsAdapter?.isEmpty2() ?: true
        if (!previouslyEmpty && requireView().findViewById<SafeRecyclerView>(R.id.recyclerViewAttachments).layoutParams.height > 0) {
            return
        }

        requireView().findViewById<SafeRecyclerView>(R.id.recyclerViewAttachments).apply {
            // Marks item offsets for recomputation so spacing matches the resized row.
            invalidateItemDecorations()
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                if (previouslyEmpty) {
                    height = 0
                    bottomMargin = 0
                } else {
                    height = attachmentsExpandedHeight
                    bottomMargin = attachmentsBottomMargin
                }
            }
        }
    }

    private fun addAttachment(attachment: Attachment) {
        // Appends to a copy of the current items; nothing happens if the adapter has already been
        // dropped.
        attachmentsAdapter?.items?.toMutableList()?.apply { add(attachment) }?.let(::updateAttachments)
    }

    /**
     * Every list change passes through here: ids and corners are recomputed for the whole list,
     * the adapter diffs its old items against the new ones, and then the row height is adjusted.
     */
    private fun updateAttachments(attachments: MutableList<Entity>) {
        attachmentsAdapter?.apply {
            val cornered = applyAttachmentCorners(attachments)
            setDataWithDiff(cornered, AttachmentDiffCallback(items, cornered))
            updateAttachmentsLayout()
        }
    }

    private fun addGalleryItems(params: GalleryParams) {
        // Replaces the current attachments with the gallery selection instead of appending to
        // them.
        updateAttachments(params.getShowcaseItems().toMutableList())
    }

    // Rounds the first attachment on the right, and the last one on the left when the row is wider than the screen
    private fun applyAttachmentCorners(attachments: MutableList<Entity>): MutableList<Entity> {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // Estimated row width in px. For example, three items give 3 × 120 dp + 2 × 10 dp = 380
        // dp, so on a 360 dp screen the last item is rounded on its left. An empty list gives a
        // negative width but maps to nothing.
        val totalWidth = attachments.size * attachmentItemWidth + attachments.size.dec() * attachmentSpacing
        return attachments.mapIndexed { index, entity ->
            when (entity) {
                is Attachment -> when {
                    // Index 0 is checked first, so a single item always gets the right-rounded
                    // style. customId is the position, so ids shift whenever an item is removed.
                    index == 0 -> Attachment(customId = index.toString(), path = entity.path, isVideo = entity.isVideo, roundCornerType = RoundCornerType.TYPE_RIGHT)
                    // Middle items get no corner type, and entities that are not Attachment pass
                    // through unchanged.
                    totalWidth > screenWidth && index == attachments.lastIndex -> Attachment(customId = index.toString(), path = entity.path, isVideo = entity.isVideo, roundCornerType = RoundCornerType.TYPE_LEFT)
                    else -> Attachment(customId = index.toString(), path = entity.path, isVideo = entity.isVideo)
                }
                else -> entity
            }
        }.toMutableList()
    }
    //endregion

    override fun getLayoutId() = R.layout.fragment_create_product_review
}
