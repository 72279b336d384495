/*
 * Presenter for the product review creation screen: it loads the product, tracks the star rating,
 * handles photo attachments and submits the review. Calling attachView subscribes to the view's
 * rating changes, add-photo clicks and attachment clicks, and to the product loaded from the
 * repository, with each subscription registered through addDisposable. The rating is the only
 * state kept here. It survives recreation through onSaveState and onCreate. Submitting gathers the
 * photos, text and rating from the view, sends them through model.createReview, and on success
 * opens the seller's reviews.
 */
package allabout.me.presentation.ui.fragments.showcase.product_review_creation

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory
import aam.allabout.me.presentation.ui.fragments.showcase.items.Attachment
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.OpenReviewsParams
import aam.allabout.me.util.ImageUtils
import all.me.app.domain.usecase.showcase.CreateProductReviewUseCase
import all.me.app.model.product.Product
import all.me.app.net.error.ErrorMapper
import all.me.app.net.model.reference.UploadImageInfo
import all.me.app.net.model.showcase.ProductReviewRequest
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.utils.SchedulerProvider
import android.os.Bundle
import com.orhanobut.logger.Logger

class CreateProductReviewPresenter(
        private val model: ProductReviewCreationContract.ProductReviewRepository
) : KoinMvpPresenter<ProductReviewCreationContract.ProductReviewView>(), ProductReviewCreationContract.ProductReviewPresenter {

    /**
     * Must be assigned before attachView, which reads it to load the product; reading an
     * unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    override lateinit var productId: String

    /**
     * Read only in onCreateReviewComplete, so it must be set before a review submission succeeds.
     */
    override lateinit var sellerId: String

    /**
     * Whole-star rating; 0 means none chosen, which keeps submit disabled.
     */
    private var rating = 0

    companion object {

        private const val LOG_TAG = "CreateProductReviewPresenter"

        private const val KEY_RATING = "key_rating"
    }


    override fun onCreate(state: Bundle) {
        super.onCreate(state)
        // Defaults to 0 when the bundle has no saved rating, e.g. on first creation.
        rating = state.getInt(KEY_RATING, 0)
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        state.putInt(KEY_RATING, rating)
    }

    override fun onGalleryClicked() {
        // The paths of photos already attached are passed to the gallery as its media URLs.
        val urls = view.getPhotos().map { image -> image.path }.toMutableList()
        // The view must be a ProductReviewFragment, or this cast throws ClassCastException.
        addDisposable(ImageUtils.requestPermissionAndOpen(
                view as ProductReviewFragment,
                mvpDelegate,
                GalleryParamsFactory
                        .createParams(GalleryParamsFactory.Target.ATTACHMENT_REVIEW)
                        .setMediaUrls(urls)))
    }

    override fun attachView(view: ProductReviewCreationContract.ProductReviewView) {
        super.attachView(view)
        addDisposable(view.observeRating().
                subscribe(
                        ::onRatingChangeNext,
                        ::onRatingChangeError
                )
        )
        // Results are moved to SchedulerProvider.scheduler() before the view is touched.
        addDisposable(model.getProduct(productId)
                .observeOn(SchedulerProvider.scheduler())
                .subscribe(
                        ::onLoadProductNext,
                        ::onLoadProductError)
        )
        addDisposable(
                view.observeAddPhotoClicks()
                        .subscribe(
                                ::onAddAttachmentClickNext,
                                ::onAddAttachmentError)
        )
        addDisposable(
                view.observeAttachmentClicks()
                        .subscribe(
                                ::onAttachmentClickNext,
                                ::onAttachmentClickError
                        )
        )
    }

    override fun onSubmitClicked() {
        // Progress is shown before the request, and both the completion and error callbacks hide
        // it again.
        view?.showProgress()
        addDisposable(
                model.createReview(buildRequestParams())
                        .observeOn(SchedulerProvider.scheduler())
                        .subscribe(
                                ::onCreateReviewComplete,
                                ::onCreateReviewError
                        )
        )
    }

    private fun buildRequestParams(): CreateProductReviewUseCase.ProductReviewRequestParams {
        // Every photo is listed once as an upload file tagged "post" and once by path in the
        // request's images, so both lists keep the same order.
        val files = view.getPhotos().map { image -> UploadImageInfo(image.path, "post") }
        val attachments = view.getPhotos().map { image -> image.path }
        val request = ProductReviewRequest(
                productId = productId,
                text = view?.getReviewText() ?: "",
                images = attachments,
                rating = rating
        )
        return CreateProductReviewUseCase.ProductReviewRequestParams(files, request)
    }

    private fun onCreateReviewError(e: Throwable) {
        Logger.e(e, "$LOG_TAG.onCreateReviewError")
        view?.hideProgress()
        // The code casts the mapped error to NetworkException before handing it to the view.
        view?.onError(ErrorMapper.getErrorCode(e, LOG_TAG, "onCreateReviewError") as NetworkException)
    }

    private fun onCreateReviewComplete(complete: Boolean) {
        Logger.d("$LOG_TAG.onCreateReviewComplete complete=$complete")
        view?.hideProgress()
        view?.showSuccess()
        // Navigates to the seller's reviews, passing sellerId and a tag naming this screen.
        mvpDelegate.openSellerReviews(OpenReviewsParams(sellerId, "tag_screen_create_product_review"))
    }

    private fun onAddAttachmentClickNext(unit: Unit) {
        view?.showAddPhotoOptions()
    }

    private fun onAddAttachmentError(e: Throwable) {
        Logger.e(e, "$LOG_TAG.onAddAttachmentError")
    }

    private fun onRatingChangeNext(value: Float) {
        // Runs before the assignment, so it logs the previous rating.
        Logger.d("$LOG_TAG.onRatingChangeNext rating=$rating")
        // toInt truncates, so 3.5 becomes 3 and 0.5 becomes 0, which disables submit.
        rating = value.toInt()
        view?.setSubmitEnabled(rating > 0)
    }

    private fun onRatingChangeError(e: Throwable) {
        Logger.e(e, "$LOG_TAG.onRatingChangeError")
    }

    private fun onLoadProductNext(product: Product) {
        Logger.d("$LOG_TAG.onLoadProductNext product.id=${product.id}")
        view?.showProduct(product)
    }

    private fun onLoadProductError(e: Throwable) {
        Logger.e(e, "$LOG_TAG.onLoadProductError")
    }

    private fun onAttachmentClickNext(item: ItemClick) {
        val image = item.param
        // Only Attachment params reach the view, together with the click's id; any other click
        // param is ignored.
        if (image is Attachment) {
            view?.onAttachmentAction(image, item.id)
        }
    }

    private fun onAttachmentClickError(e: Throwable) {
        Logger.e(e, "$LOG_TAG.onAttachmentClickError")
    }
}
