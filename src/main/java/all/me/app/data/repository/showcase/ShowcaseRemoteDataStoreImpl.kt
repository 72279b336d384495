/*
 * Forwards each showcase network operation to an injected ShowcaseRepository, mostly unchanged.
 * Extra work happens in three places: loaded showcases are tagged with a collection name, the like
 * flag picks between two calls, and each product sync response is wrapped with fields from the
 * request that produced it and then combined across requests with Observable.zip. The class holds
 * no state beyond the repository, so its calls have no required order.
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
import all.me.app.net.showcase.ShowcaseRepository
import all.me.app.net.model.showcase.CodeConfirmRequest
import all.me.app.net.model.showcase.CreateProductRequest
import all.me.app.net.model.showcase.ProductCommentRequest
import all.me.app.net.model.showcase.ProductReviewRequest
import all.me.app.net.paging.ListResponse

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Being internal, the class can only be constructed from the same module; every call goes to the
 * repository passed in here.
 */
internal class ShowcaseRemoteDataStoreImpl(private val showcaseAPIService: ShowcaseRepository) : ShowcaseRemoteDataStore {

    override fun getShowcaseCategories(skip: Int,
                                       limit: Int,
                                       categoryId: Int?,
                                       name: String?): Observable<ListResponse<ShowcaseCategoryEntity>> {
        // Arguments go through in the same order, and null filters are forwarded as null.
        return showcaseAPIService.getProductCategories(skip, limit, categoryId, name)
    }

    override fun getProductCount(categoryId: Int?, name: String?): Observable<Int> {
        return showcaseAPIService.getProductsCount(categoryId, name)
    }

    override fun getProduct(productId: String): Observable<ProductEntity> {
        return showcaseAPIService.getProduct(productId)
    }

    override fun getProducts(skip: Int, limit: Int, category: String?, articles: List<Double>?): Observable<ListResponse<ProductEntity>> {
        return showcaseAPIService.getSellingProducts(skip, limit, category, articles)
    }

    override fun removeProduct(productId: String): Observable<Boolean> {
        return showcaseAPIService.removeProduct(productId)
    }

    override fun removeProductFromShowcase(productId: String): Observable<Boolean> {
        return showcaseAPIService.removeProductFromShowcase(productId)
    }

    override fun getSellerReviews(sellerId: String, query: String?, filter: String?, skip: Int, limit: Int, rate: Int?, sortBy: String?): Observable<ListResponse<ProductReviewEntity>> {
        return showcaseAPIService.getSellerReviews(sellerId, query, filter, skip, limit, rate, sortBy)
    }

    override fun getProductLikes(productId: String, skip: Int, limit: Int): Observable<ListResponse<UserEntity>> {
        return showcaseAPIService.getProductLikes(productId, skip, limit)
    }

    /**
     * apply sets collection on the emitted entity itself and returns that same object, so
     * subscribers receive the repository's ShowcaseEntity with collection set to users.
     */
    override fun getUserShowcase(ownerId: String): Observable<ShowcaseEntity> {
        // Tag the loaded showcase with the collection it belongs to
        return showcaseAPIService.getUserShowcase(ownerId).map { it.apply { collection = "users" } }
    }

    /**
     * Same pattern as getUserShowcase, but the tag is magazines, so the collection field tells the
     * two kinds of showcase apart.
     */
    override fun getMagazineShowcase(magazineId: String): Observable<ShowcaseEntity> {
        return showcaseAPIService.getMagazineShowcase(magazineId).map { it.apply { collection = "magazines" } }
    }

    override fun productLike(productId: String, isLike: Boolean): Observable<Boolean> {
        // A when over a Boolean that covers both true and false is exhaustive, so no else branch
        // is needed.
        return when (isLike) {
            true -> showcaseAPIService.likeProduct(productId)
            false -> showcaseAPIService.unlikeProduct(productId)
        }
    }

    override fun confirmBuyProduct(productId: String, body: CodeConfirmRequest): Observable<Boolean> {
        return showcaseAPIService.confirmBuyProduct(productId, body)
    }

    override fun confirmReturn(productId: String, requestBody: CodeConfirmRequest): Observable<Boolean> {
        return showcaseAPIService.confirmReturn(productId, requestBody)
    }

    override fun requestBuyProduct(productId: String): Observable<String> {
        return showcaseAPIService.requestBuyProduct(productId)
    }

    override fun createProduct(body: CreateProductRequest): Observable<ProductEntity> {
        return showcaseAPIService.createProduct(body)
    }

    override fun createProductComment(requestBody: ProductCommentRequest): Observable<ProductCommentEntity> {
        return showcaseAPIService.createProductComment(requestBody)
    }

    override fun createProductReview(body: ProductReviewRequest): Observable<ProductReviewEntity> {
        return showcaseAPIService.createProductReview(body)
    }

    override fun deleteProductComment(commentId: String): Observable<Boolean> {
        return showcaseAPIService.deleteProductComment(commentId)
    }

    override fun getProductShareLink(productId: String): Observable<String> {
        return showcaseAPIService.returnProduct(productId)
    }

    override fun getProductComments(productId: String, skip: Int, limit: Int, query: String?, rate: Int?, sortBy: String?): Observable<ListResponse<ProductCommentEntity>> {
        return showcaseAPIService.getProductComments(productId, skip, limit, query, rate, sortBy)
    }

    override fun viewProduct(productId: String): Observable<Boolean> {
        return showcaseAPIService.viewProduct(productId)
    }

    override fun syncProduct(ownerId: String, placementId: String, query: String, request: ProductsSyncRequest): Observable<ProductsSyncResult> {
        // The request supplies category, status, skip, limit and sortBy, while owner, placement
        // and query come from the arguments. Each response is wrapped with the request's category,
        // status and clear flag, so a result can be matched to its request; for example, a request
        // with category shoes and clear true yields a ProductsSyncResult carrying shoes and true
        // next to the response.
        return showcaseAPIService.getShowcaseProducts(ownerId, placementId, request.category, request.status, query, request.skip, request.limit, request.sortBy)
                .map { ProductsSyncResult(it, request.category, request.status, request.clear) }
    }

    /**
     * zip emits only once every syncProduct source has emitted, and keeps results in request
     * order, so result i pairs with request i. An error from any single request fails the combined
     * Observable. With an empty requests list there are no sources, so zip completes without
     * emitting any list. The combiner receives an Array<Any>, so each item has to be cast back to
     * ProductsSyncResult.
     */
    override fun syncProducts(ownerId: String, placementId: String, query: String, requests: List<ProductsSyncRequest>): Observable<List<ProductsSyncResult>> {
        // Runs every sync request and collects all results into one list
        return Observable.zip(requests.map { syncProduct(ownerId, placementId, query, it) },
                Function<Array<Any>, List<ProductsSyncResult>> { items -> items.map { it as ProductsSyncResult } })
    }

}
