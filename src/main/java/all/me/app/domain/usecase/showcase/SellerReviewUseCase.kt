/*
 * Builds a seller's two review streams for UseCase3. One is a paged query by seller id, page and
 * size, and the other is a register stream keyed by a single string. Each stream maps the
 * repository's entities to review models through its own mapper object.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.model.product.ProductReview
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

/**
 * Use case that allows to fetch seller reviews.
 */
class SellerReviewUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ShowcaseDataStore
) : UseCase3<List<ProductReview>, SellerReviewUseCase.SellerReviewParams, String>(schedulerProvider.loadCount()) {

    override fun buildObservable(params: SellerReviewParams): Observable<List<ProductReview>> {
        return repository.productReviews(params.sellerId, params.page, params.size)
            .map(ReviewModelMapper)
    }

    override fun buildRegisterObservable(params: String): Observable<List<ProductReview>> {
        return repository.getSellerReviews(params)
            .map(RegisteredReviewModelMapper)
    }

    /**
     * Holds the arguments that buildObservable passes to productReviews in this order: seller id,
     * page, size.
     */
    class SellerReviewParams(
        val sellerId: String,
        val page: Int,
        val size: Int
    )
}
