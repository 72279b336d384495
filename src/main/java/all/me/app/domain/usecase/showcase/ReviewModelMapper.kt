/*
 * Acts as an RxJava mapping step that turns review entities into review models through
 * ProductReviewMapper, for the paged productReviews stream of SellerReviewUseCase.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.db_entity.ProductReviewEntity
import all.me.app.domain.mapper.ProductReviewMapper
import all.me.app.model.product.ProductReview
import io.reactivex.functions.Function

internal object ReviewModelMapper : Function<List<ProductReviewEntity>, List<ProductReview>> {
    override fun apply(reviews: List<ProductReviewEntity>): List<ProductReview> {
        return ProductReviewMapper.toModels(reviews)
    }
}
