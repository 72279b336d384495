/*
 * Wraps a Retrofit showcase API in RxJava observables covering products, categories, reviews,
 * comments, likes, and the buy and return calls. Each method calls one ShowcaseApi endpoint and
 * flatMaps the raw response through an AppService handler. Lists go through handlePagedResponse,
 * single values through handleResponse, and the buy and return info calls through
 * parseCodeResponse. The only shared state is the showcaseApi proxy, built once when the
 * repository is constructed. getShowcaseProducts is the one method that branches: it picks between
 * a search, a plain product listing, or an empty local result.
 */
package all.me.app.net.showcase

import all.me.app.db_entity.ProductCommentEntity
import all.me.app.db_entity.ProductEntity
import all.me.app.db_entity.ProductReviewEntity
import all.me.app.db_entity.ShowcaseCategoryEntity
import all.me.app.db_entity.ShowcaseEntity
import all.me.app.db_entity.UserEntity
import all.me.app.net.api.AppService
import all.me.app.net.model.showcase.CodeConfirmRequest
import all.me.app.net.model.showcase.CreateProductRequest
import all.me.app.net.model.showcase.ProductCommentRequest
import all.me.app.net.model.showcase.ProductReviewRequest
import all.me.app.net.paging.ListResponse
import all.me.app.utils.UrlUtils
import all.me.core.db_entity.MetaEntity2
import io.reactivex.Observable

class ShowcaseRepository(
    private val appService: AppService
) {
    /**
     * Built once from the AppService Retrofit instance for its baseUrl, so every call in this
     * class goes to that same base address.
     */
    private val showcaseApi: ShowcaseApi =
        appService.getRetrofit(appService.baseUrl)
            .create(ShowcaseApi::class.java)

    /**
     * Always searches with status 1 and no user, magazine or language filter. The offset and limit
     * page and the optional priceCoins list are passed straight through, the list as priceFilter.
     */
    fun getSellingProducts(offset: Int, limit: Int, query: String?, priceCoins: List<Double>?): Observable<ListResponse<ProductEntity>> {
        return showcaseApi.searchProducts(userId = null, magazineUserId = null, magazineId = null, status = 1, displayName = query, offset = offset, limit = limit, priceFilter = priceCoins)
            .flatMap { appService.handlePagedResponse(it) }
    }

    fun getProductCategories(offset: Int, limit: Int, parentId: Int?, lang: String?): Observable<ListResponse<ShowcaseCategoryEntity>> {
        return showcaseApi.getCategories(offset, limit, parentId, lang)
            .flatMap { appService.handlePagedResponse(it) }
    }

    fun getSellerReviews(sellerId: String, tag: String?, type: String?, offset: Int, limit: Int, rate: Int?, lang: String?): Observable<ListResponse<ProductReviewEntity>> {
        return showcaseApi.getReviews(sellerId, tag, type, offset, limit, rate, lang)
            .flatMap { appService.handlePagedResponse(it) }
    }

    fun getProduct(productId: String): Observable<ProductEntity> {
        return showcaseApi.getProduct(productId)
            .flatMap { appService.handleResponse(it) }
    }

    fun likeProduct(productId: String): Observable<Boolean> {
        return showcaseApi.likeProduct(productId)
            .flatMap { appService.handleResponse(it) }
    }

    fun viewProduct(productId: String): Observable<Boolean> {
        return showcaseApi.markProductViewed(productId)
            .flatMap { appService.handleResponse(it) }
    }

    fun unlikeProduct(productId: String): Observable<Boolean> {
        return showcaseApi.unlikeProduct(productId)
            .flatMap { appService.handleResponse(it) }
    }

    fun getProductLikes(productId: String, offset: Int, limit: Int): Observable<ListResponse<UserEntity>> {
        return showcaseApi.getProductLikes(productId, offset, limit)
            .flatMap { appService.handlePagedResponse(it) }
    }

    fun createProduct(requestBody: CreateProductRequest): Observable<ProductEntity> {
        return showcaseApi.createProduct(requestBody)
            .flatMap { appService.handleResponse(it) }
    }

    fun getUserShowcase(ownerId: String): Observable<ShowcaseEntity> {
        return showcaseApi.getUserShowcase(ownerId)
            .flatMap { appService.handleResponse(it) }
    }

    fun getMagazineShowcase(magazineId: String): Observable<ShowcaseEntity> {
        return showcaseApi.getMagazineShowcase(magazineId)
            .flatMap { appService.handleResponse(it) }
    }

    fun createProductReview(requestBody: ProductReviewRequest): Observable<ProductReviewEntity> {
        return showcaseApi.postReview(requestBody)
            .flatMap { appService.handleResponse(it) }
    }

    fun removeProduct(productId: String): Observable<Boolean> {
        return showcaseApi.markProductViewed(productId)
            .flatMap { appService.handleResponse(it) }
    }

    fun removeProductFromShowcase(productId: String): Observable<Boolean> {
        return showcaseApi.deleteProduct(productId)
            .flatMap { appService.handleResponse(it) }
    }

    /**
     * Buying takes two calls. This one fetches buy info and reduces it to a String via
     * parseCodeResponse. confirmBuyProduct then posts a CodeConfirmRequest for the same product
     * id.
     */
    fun requestBuyProduct(productId: String): Observable<String> {
        return showcaseApi.getBuyInfo(productId)
            .flatMap { appService.parseCodeResponse(it) }
    }

    fun confirmBuyProduct(productId: String, requestBody: CodeConfirmRequest): Observable<Boolean> {
        return showcaseApi.buyProduct(productId, requestBody)
            .flatMap { appService.handleResponse(it) }
    }

    fun getProductComments(productId: String, offset: Int, limit: Int, filter: String?, rate: Int?, lang: String?): Observable<ListResponse<ProductCommentEntity>> {
        return showcaseApi.getComments(productId, offset, limit, filter, rate, lang)
            .flatMap { appService.handlePagedResponse(it) }
    }

    fun createProductComment(requestBody: ProductCommentRequest): Observable<ProductCommentEntity> {
        return showcaseApi.postComment(requestBody)
            .flatMap { appService.handleResponse(it) }
    }

    fun deleteProductComment(commentId: String): Observable<Boolean> {
        return showcaseApi.deleteComment(commentId)
            .flatMap { appService.handleResponse(it) }
    }

    /**
     * Follows the same two-step shape as buying: this call yields a String through
     * parseCodeResponse, and confirmReturn posts the CodeConfirmRequest.
     */
    fun returnProduct(productId: String): Observable<String> {
        return showcaseApi.getReturnInfo(productId)
            .flatMap { appService.parseCodeResponse(it) }
    }

    fun confirmReturn(productId: String, requestBody: CodeConfirmRequest): Observable<Boolean> {
        return showcaseApi.returnProduct(productId, requestBody)
            .flatMap { appService.handleResponse(it) }
    }

    fun getProductsCount(categoryId: Int?, lang: String?): Observable<Int> {
        return showcaseApi.getProductCount(categoryId, lang)
            .flatMap { appService.handleResponse(it) }
    }

    /**
     * The result depends on status and on whether ownerId equals placementId. Status 1 runs a
     * search, another status on a user showcase lists that showcase's products, and any other case
     * returns an empty page without a request.
     */
    fun getShowcaseProducts(ownerId: String, placementId: String, status: Int, filter: Int?, query: String, offset: Int?, limit: Int?, lang: String?): Observable<ListResponse<ProductEntity>> {
        // An empty query becomes null, so the endpoint gets no displayName filter instead of an
        // empty one.
        val queryProduct = if (query.isEmpty()) null else query
        // Equal ids mean the placement is the owner's own showcase; otherwise placementId is
        // treated as a magazine id.
        val isUserShowcase = ownerId == placementId
        return if (status == 1) {
            // Holds only when the owner is the current user and filter is exactly 3. For example,
            // ownerId "u1" equal to placementId "u1" with filter 3 searches with userId null and
            // magazineUserId "u1".
            val isCurrentUser = UrlUtils.isCurrentUser(ownerId) && filter == 3
            // (userId, magazineUserId): the owner's own filter 3 view searches by magazine user id
            val searchUserId = if (isUserShowcase) {
                when {
                    isCurrentUser -> {
                        null to ownerId
                    }
                    else -> {
                        ownerId to null
                    }
                }
            } else {
                // Outside a user showcase, both user ids stay null and only magazineId narrows the
                // search. For example, placementId "m7" gives magazineId "m7".
                null to null
            }
            // The search's status argument receives filter, not the method's status parameter,
            // which only selects this branch.
            showcaseApi.searchProducts(
                userId = searchUserId.first,
                magazineUserId = searchUserId.second,
                magazineId = if (!isUserShowcase) placementId else null,
                status = filter,
                displayName = queryProduct,
                offset = offset,
                limit = limit,
                priceFilter = null,
                lang = lang
            ).flatMap { appService.handlePagedResponse(it) }
        } else if (isUserShowcase) {
            // The owner's id is passed as magazineId here, and no user id or price filter is sent.
            showcaseApi.getProducts(
                magazineId = ownerId,
                status = filter,
                displayName = queryProduct,
                offset = offset,
                limit = limit,
                lang = lang
            ).flatMap { appService.handlePagedResponse(it) }
        } else {
            // Nothing is requested. An empty list with a default MetaEntity2 is emitted at once,
            // for example for status 2 with ownerId "u1" and placementId "m7".
            Observable.just(ListResponse<ProductEntity>(emptyList(), MetaEntity2()))
        }
    }
}
