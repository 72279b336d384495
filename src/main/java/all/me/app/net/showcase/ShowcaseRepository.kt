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
import io.reactivex.m

/**
 * Each method makes a single request and maps the reply through one of the AppService parsers.
 * Nothing is cached here.
 */
class ShowcaseRepository(
    private val appService: AppService
) {
    /**
     * Built once when the repository is created, so a later change to the base URL is not picked
     * up.
     */
    private val showcaseApi: ShowcaseApi =
        appService.createRetrofit(appService.getBaseUrl())
            .a(ShowcaseApi::class.java)

    /**
     * This searches across all owners with status fixed at 1. The query and price list are passed
     * through as given.
     */
    fun getSellingProducts(offset: Int, limit: Int, query: String?, priceCoins: List<Double>?): m<ListResponse<ProductEntity>> {
        return showcaseApi.searchProducts(userId = null, magazineUserId = null, magazineId = null, status = 1, displayName = query, offset = offset, limit = limit, priceFilter = priceCoins)
            .c { appService.parseListResponse(it) }
    }

    fun getProductCategories(offset: Int, limit: Int, parentId: Int?, lang: String?): m<ListResponse<ShowcaseCategoryEntity>> {
        return showcaseApi.getCategories(offset, limit, parentId, lang)
            .c { appService.parseListResponse(it) }
    }

    fun getSellerReviews(sellerId: String, tag: String?, type: String?, offset: Int, limit: Int, rate: Int?, lang: String?): m<ListResponse<ProductReviewEntity>> {
        return showcaseApi.getReviews(sellerId, tag, type, offset, limit, rate, lang)
            .c { appService.parseListResponse(it) }
    }

    fun getProduct(productId: String): m<ProductEntity> {
        return showcaseApi.getProduct(productId)
            .c { appService.parseResponse(it) }
    }

    fun likeProduct(productId: String): m<Boolean> {
        return showcaseApi.likeProduct(productId)
            .c { appService.parseResponse(it) }
    }

    fun viewProduct(productId: String): m<Boolean> {
        return showcaseApi.markProductViewed(productId)
            .c { appService.parseResponse(it) }
    }

    fun unlikeProduct(productId: String): m<Boolean> {
        return showcaseApi.unlikeProduct(productId)
            .c { appService.parseResponse(it) }
    }

    fun getProductLikes(productId: String, offset: Int, limit: Int): m<ListResponse<UserEntity>> {
        return showcaseApi.getProductLikes(productId, offset, limit)
            .c { appService.parseListResponse(it) }
    }

    fun createProduct(requestBody: CreateProductRequest): m<ProductEntity> {
        return showcaseApi.createProduct(requestBody)
            .c { appService.parseResponse(it) }
    }

    fun getUserShowcase(ownerId: String): m<ShowcaseEntity> {
        return showcaseApi.getUserShowcase(ownerId)
            .c { appService.parseResponse(it) }
    }

    fun getMagazineShowcase(magazineId: String): m<ShowcaseEntity> {
        return showcaseApi.getMagazineShowcase(magazineId)
            .c { appService.parseResponse(it) }
    }

    fun createProductReview(requestBody: ProductReviewRequest): m<ProductReviewEntity> {
        return showcaseApi.postReview(requestBody)
            .c { appService.parseResponse(it) }
    }

    fun removeProduct(productId: String): m<Boolean> {
        return showcaseApi.deleteReview(productId)
            .c { appService.parseResponse(it) }
    }

    fun removeProductFromShowcase(productId: String): m<Boolean> {
        return showcaseApi.deleteProduct(productId)
            .c { appService.parseResponse(it) }
    }

    /**
     * Buying takes two calls. This one returns a code string, and confirmBuyProduct then sends a
     * CodeConfirmRequest for the same product.
     */
    fun requestBuyProduct(productId: String): m<String> {
        return showcaseApi.getBuyInfo(productId)
            .c { appService.parseCodeResponse(it) }
    }

    fun confirmBuyProduct(productId: String, requestBody: CodeConfirmRequest): m<Boolean> {
        return showcaseApi.buyProduct(productId, requestBody)
            .c { appService.parseResponse(it) }
    }

    fun getProductComments(productId: String, offset: Int, limit: Int, filter: String?, rate: Int?, lang: String?): m<ListResponse<ProductCommentEntity>> {
        return showcaseApi.getComments(productId, offset, limit, filter, rate, lang)
            .c { appService.parseListResponse(it) }
    }

    fun createProductComment(requestBody: ProductCommentRequest): m<ProductCommentEntity> {
        return showcaseApi.postComment(requestBody)
            .c { appService.parseResponse(it) }
    }

    fun deleteProductComment(commentId: String): m<Boolean> {
        return showcaseApi.deleteComment(commentId)
            .c { appService.parseResponse(it) }
    }

    /**
     * Returns follow the same two steps, with confirmReturn as the second call.
     */
    fun returnProduct(productId: String): m<String> {
        return showcaseApi.getReturnInfo(productId)
            .c { appService.parseCodeResponse(it) }
    }

    fun confirmReturn(productId: String, requestBody: CodeConfirmRequest): m<Boolean> {
        return showcaseApi.returnProduct(productId, requestBody)
            .c { appService.parseResponse(it) }
    }

    fun getProductsCount(categoryId: Int?, lang: String?): m<Int> {
        return showcaseApi.getProductCount(categoryId, lang)
            .c { appService.parseResponse(it) }
    }

    fun getShowcaseProducts(ownerId: String, placementId: String, status: Int, filter: Int?, query: String, offset: Int?, limit: Int?, lang: String?): m<ListResponse<ProductEntity>> {
        // An empty query is sent as null, not as an empty display name.
        val queryProduct = if (query.isEmpty()) null else query
        // A placement equal to the owner means the owner's own showcase. Any other placementId is
        // sent as a magazine id.
        val isUserShowcase = ownerId == placementId
        return if (status == 1) {
            // Both are needed: the owner must be the current user and the filter must be 3. Anyone
            // else viewing with filter 3 takes the userId path.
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
                // For a magazine placement both user ids stay null, so magazineId alone scopes the
                // search.
                null to null
            }
            // The server status here is the caller's filter, not the status argument. That
            // argument only picks the branch.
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
            ).c { appService.parseListResponse(it) }
        } else if (isUserShowcase) {
            // The owner's id goes in as magazineId. Offset and limit may be null here, as in the
            // search branch.
            showcaseApi.getProducts(
                magazineId = ownerId,
                status = filter,
                displayName = queryProduct,
                offset = offset,
                limit = limit,
                lang = lang
            ).c { appService.parseListResponse(it) }
        } else {
            // Only a status of 1 or the owner's own showcase reaches the server. Any other status
            // on another placement returns an empty list with empty metadata and makes no request.
            m.a(ListResponse<ProductEntity>(emptyList(), MetaEntity2()))
        }
    }
}
