/*
 * Adapts two use cases to the review repository contract. createReview forwards the request params
 * to the create-review use case, and getProduct forwards the product id to the product-detail use
 * case; each returns that use case's Observable unchanged.
 */
package allabout.me.presentation.ui.fragments.showcase.product_review_creation

import all.me.app.domain.usecase.showcase.CreateProductReviewUseCase
import all.me.app.domain.usecase.showcase.ProductDetailUseCase
import all.me.app.model.product.Product
import io.reactivex.Observable

class ProductReviewRepositoryImpl(
        private val createReviewUseCase: CreateProductReviewUseCase,
        private val loadProductUseCase: ProductDetailUseCase
) : ProductReviewCreationContract.ProductReviewRepository {

    override fun createReview(params: CreateProductReviewUseCase.ProductReviewRequestParams): Observable<Boolean> = createReviewUseCase.execute(params)

    override fun getProduct(productId: String): Observable<Product> = loadProductUseCase.execute(productId)
}
