/*
 * Groups three interfaces for the review screen: data access, view and presenter. Repository calls
 * return RxJava Observables, so callers subscribe to them both to load a product and to post a
 * review. The presenter is bound to ProductReviewView and learns which seller and product the
 * review targets through its two mutable properties.
 */
package allabout.me.presentation.ui.fragments.showcase.product_review_creation

import aam.allabout.me.presentation.ui.fragments.showcase.items.Attachment
import all.me.app.domain.usecase.showcase.CreateProductReviewUseCase
import all.me.app.model.product.Product
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

/**
 * Contract for the product review screen. The repository loads the product and sends the review,
 * and the view reports photo-row taps, rating and attachment clicks as streams.
 */
interface ProductReviewCreationContract {

    interface ProductReviewRepository {

        fun getProduct(productId: String): Observable<Product>

        /**
         * The review outcome is not returned directly; the Observable emits it as a Boolean.
         */
        fun createReview(params: CreateProductReviewUseCase.ProductReviewRequestParams): Observable<Boolean>
    }

    interface ProductReviewView : BaseFragmentView, ErrorHandler {

        fun showProduct(product: Product)

        fun observeAddPhotoClicks(): Observable<Unit>

        fun onAttachmentAction(attachment: Attachment, actionId: Int)

        fun setSubmitEnabled(enabled: Boolean)

        fun observeRating(): Observable<Float>

        fun observeAttachmentClicks(): Observable<ItemClick>

        fun showProgress()

        fun hideProgress()

        fun showSuccess()

        /**
         * The view hands over photos and review text only when asked, while rating and clicks are
         * pushed to subscribers as streams.
         */
        fun getPhotos(): List<Attachment>

        fun showAddPhotoOptions()

        fun getReviewText(): String
    }

    interface ProductReviewPresenter : Presenter<ProductReviewView> {

        fun onSubmitClicked()

        var sellerId: String

        var productId: String

        fun onGalleryClicked()
    }


}
