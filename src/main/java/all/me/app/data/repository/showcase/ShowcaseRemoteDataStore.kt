/*
 * Declares the network-side showcase operations: paged lists wrapped in ListResponse, single
 * entities, and Boolean results for actions such as likes, removals and purchase confirmations.
 * Every member returns an Observable. The sync calls take an owner, placement and query plus one
 * ProductsSyncRequest or a list of them, and emit ProductsSyncResult.
 */
package all.me.app.data.repository.showcase

import all.me.app.data.repository.showcase.products.ProductsSyncRequest
import all.me.app.data.repository.showcase.products.ProductsSyncResult
import all.me.app.db_entity.ProductCommentEntity
import all.me.app.db_entity.ProductEntity
import all.me.app.db_entity.ProductReviewEntity
import all.me.app.db_entity.ShowcaseCategoryEntity
import all.me.app.db_entity.ShowcaseEntity
import all.me.app.db_entity.UserEntity
import all.me.app.net.model.showcase.CodeConfirmRequest
import all.me.app.net.model.showcase.CreateProductRequest
import all.me.app.net.model.showcase.ProductCommentRequest
import all.me.app.net.model.showcase.ProductReviewRequest
import all.me.app.net.paging.ListResponse

import io.reactivex.Observable

interface ShowcaseRemoteDataStore {

    /**
     * skip and limit page the list; categoryId and name are nullable filters that getProductCount
     * also takes.
     */
    fun getShowcaseCategories(skip: Int,
                              limit: Int,
                              categoryId: Int?,
                              name: String?): Observable<ListResponse<ShowcaseCategoryEntity>>

    fun getProductCount(categoryId: Int?, name: String?): Observable<Int>

    fun getProduct(productId: String): Observable<ProductEntity>

    /**
     * category and articles are both nullable; articles is a List<Double>.
     */
    fun getProducts(skip: Int,
                    limit: Int,
                    category: String?,
                    articles: List<Double>?): Observable<ListResponse<ProductEntity>>

    /**
     * Separate from removeProductFromShowcase below; both take only the product id and emit a
     * Boolean.
     */
    fun removeProduct(productId: String): Observable<Boolean>

    fun removeProductFromShowcase(productId: String): Observable<Boolean>

    /**
     * The implementation sends sellerId to the seller-reviews endpoint. Each nullable filter is
     * passed through unchanged.
     */
    fun getSellerReviews(sellerId: String, query: String?, filter: String?, skip: Int, limit: Int, rate: Int?, sortBy: String?): Observable<ListResponse<ProductReviewEntity>>

    fun getProductLikes(productId: String, skip: Int, limit: Int): Observable<ListResponse<UserEntity>>

    fun getUserShowcase(ownerId: String): Observable<ShowcaseEntity>

    fun getMagazineShowcase(magazineId: String): Observable<ShowcaseEntity>

    /**
     * isLike selects between liking and unliking the product.
     */
    fun productLike(productId: String, isLike: Boolean): Observable<Boolean>

    fun confirmBuyProduct(productId: String, body: CodeConfirmRequest): Observable<Boolean>

    fun confirmReturn(productId: String, requestBody: CodeConfirmRequest): Observable<Boolean>

    /**
     * Emits a String, unlike confirmBuyProduct and confirmReturn above, which emit a Boolean.
     */
    fun requestBuyProduct(productId: String): Observable<String>

    fun createProduct(body: CreateProductRequest): Observable<ProductEntity>

    fun createProductComment(requestBody: ProductCommentRequest): Observable<ProductCommentEntity>

    fun createProductReview(body: ProductReviewRequest): Observable<ProductReviewEntity>

    fun deleteProductComment(commentId: String): Observable<Boolean>

    fun getProductShareLink(productId: String): Observable<String>

    /**
     * query, rate and sortBy are nullable filters next to skip and limit.
     */
    fun getProductComments(productId: String, skip: Int, limit: Int, query: String?, rate: Int?, sortBy: String?): Observable<ListResponse<ProductCommentEntity>>

    fun viewProduct(productId: String): Observable<Boolean>

    fun syncProduct(ownerId: String, placementId: String, query: String, request: ProductsSyncRequest): Observable<ProductsSyncResult>

    /**
     * Takes a list of requests and emits one list of ProductsSyncResult for them together.
     */
    fun syncProducts(ownerId: String, placementId: String, query: String, requests: List<ProductsSyncRequest>): Observable<List<ProductsSyncResult>>

}
