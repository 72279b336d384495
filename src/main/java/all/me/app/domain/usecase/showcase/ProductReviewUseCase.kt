/*
 * Loads a review and maps it to ProductReview. The String parameter means a different id on each
 * path: buildObservable asks for a product review, while buildRegisterObservable asks for a seller
 * review.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.domain.mapper.ProductReviewMapper
import all.me.app.model.product.ProductReview
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

/**
 * @see ShowcaseDataStore#getProductReview
 */
class ProductReviewUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ShowcaseDataStore
) : UseCase3<ProductReview, String, String>(schedulerProvider.loadCount()) {

    override fun buildObservable(params: String): Observable<ProductReview> {
        return this.repository.getProductReview(params).map { ProductReviewMapper.toModel(it) }
    }

    override fun buildRegisterObservable(params: String): Observable<ProductReview> {
        // Both paths share ProductReviewMapper.toModel, so seller reviews come out as the same
        // ProductReview type.
        return this.repository.getSellerReview(params).map { ProductReviewMapper.toModel(it) }
    }

}
