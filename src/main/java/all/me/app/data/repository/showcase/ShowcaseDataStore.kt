/*
 * Declares the showcase data store that callers use for products, categories, reviews, comments
 * and product sync results. Reads come in two shapes: get methods emit entities or lists, while
 * fetch methods take skip, limit and an isClear flag and emit a MetaEntity2 instead of the
 * entities. Sync reads take ProductsGetRequest and emit ProductsGetResult, while sync fetches and
 * saves take ProductsSyncRequest. getShowcaseSync is the only member that returns its value
 * directly instead of through an Observable.
 */
package all.me.app.data.repository.showcase

import all.me.app.data.repository.showcase.products.ProductsGetRequest
import all.me.app.data.repository.showcase.products.ProductsGetResult
import all.me.app.data.repository.showcase.products.ProductsSyncRequest
import all.me.app.db_entity.ProductCommentEntity
import all.me.app.db_entity.ProductEntity
import all.me.app.db_entity.ProductReviewEntity
import all.me.app.db_entity.ShowcaseCategoryEntity
import all.me.app.db_entity.ShowcaseEntity
import all.me.app.net.model.showcase.CodeConfirmRequest
import all.me.app.net.model.showcase.CreateProductRequest
import all.me.app.net.model.showcase.ProductCommentRequest
import all.me.app.net.model.showcase.ProductReviewRequest
import all.me.core.db_entity.MetaEntity2

import io.reactivex.Observable

interface ShowcaseDataStore {

    /**
     * Takes no paging arguments, unlike getShowcaseCategoriesPage below.
     */
    fun getShowcaseCategories(): Observable<List<ShowcaseCategoryEntity>>

    fun getShowcaseCategoriesPage(skip: Int, limit: Int): Observable<List<ShowcaseCategoryEntity>>

    /**
     * categoryId and name are nullable filters; isClear is required on every call.
     */
    fun fetchShowcaseCategories(skip: Int, limit: Int, categoryId: Int?, name: String?, isClear: Boolean): Observable<MetaEntity2>

    /**
     * skip and limit are nullable, while refresh is a required Boolean.
     */
    fun getProducts(skip: Int?, limit: Int?, searchQuery: String, refresh: Boolean): Observable<List<ProductEntity>>

    /**
     * priceRange is a nullable List<Double>; category is a non-null String.
     */
    fun fetchProducts(skip: Int, limit: Int, category: String, priceRange: List<Double>?, isClear: Boolean): Observable<MetaEntity2>

    fun getProduct(productId: String): Observable<ProductEntity>

    fun getProductDetails(productId: String): Observable<ProductEntity>

    /**
     * Emits a String rather than the created ProductEntity.
     */
    fun createProduct(product: CreateProductRequest): Observable<String>

    fun hasProduct(productId: String): Observable<Boolean>

    fun deleteProduct(productId: String): Observable<Boolean>

    fun productReviews(productId: String, skip: Int, limit: Int): Observable<List<ProductReviewEntity>>

    fun getProductName(productId: String): Observable<String>

    fun deleteProductComment(commentId: String): Observable<Boolean>

    fun hasProductReview(productId: String): Observable<Boolean>

    fun getProductSlug(productId: String): Observable<String>

    fun deleteProductReview(productId: String): Observable<Boolean>

    fun getShowcase(showcaseId: String): Observable<ShowcaseEntity>

    /**
     * Returns a ShowcaseEntity directly or null, not an Observable, so the call finishes before it
     * returns, blocking the caller until then, and callers must handle null.
     */
    fun getShowcaseSync(showcaseId: String): ShowcaseEntity?

    fun getMagazine(showcaseId: String): Observable<ShowcaseEntity>

    /**
     * column is a nullable String passed alongside paging and isClear.
     */
    fun fetchProductComments(productId: String, skip: Int, limit: Int, column: String?, isClear: Boolean): Observable<MetaEntity2>

    fun fetchSellerReviews(productId: String, skip: Int, limit: Int, isClear: Boolean): Observable<MetaEntity2>

    /**
     * Overloaded by getProductComments(productId) further down, which takes no paging arguments.
     */
    fun getProductComments(productId: String, skip: Int, limit: Int): Observable<List<ProductCommentEntity>>

    fun saveProductComment(productComment: ProductCommentRequest): Observable<Boolean>

    /**
     * createProductStatus emits a String, while updateProductStatus below emits a Boolean; both
     * take a CodeConfirmRequest.
     */
    fun createProductStatus(productId: String, fields: CodeConfirmRequest): Observable<String>

    fun updateProductStatus(productId: String, field: CodeConfirmRequest): Observable<Boolean>

    fun saveProductReview(product: ProductReviewRequest): Observable<Boolean>

    fun isProductSaved(productId: String): Observable<Boolean>

    fun getProductReview(reviewId: String): Observable<ProductReviewEntity>

    fun getSellerReview(productId: String): Observable<ProductReviewEntity>

    fun getSellerReviews(productId: String): Observable<List<ProductReviewEntity>>

    fun getProductComments(productId: String): Observable<List<ProductCommentEntity>>

    /**
     * The two single-request sync reads take one ProductsGetRequest and the two variants below
     * take a list, yet all four emit a list of ProductsGetResult.
     */
    fun getSyncedProducts(ownerId: String, showcaseId: String, query: String, search: ProductsGetRequest): Observable<List<ProductsGetResult>>

    fun getSyncedProductsByOwner(ownerId: String, showcaseId: String, query: String, search: ProductsGetRequest): Observable<List<ProductsGetResult>>

    fun getCachedSyncedProducts(ownerId: String, showcaseId: String, query: String, searches: List<ProductsGetRequest>): Observable<List<ProductsGetResult>>

    fun getSyncedProductsList(ownerId: String, showcaseId: String, query: String, searches: List<ProductsGetRequest>): Observable<List<ProductsGetResult>>

    /**
     * fetchProductSync emits a MetaEntity2 for one request, while saveProductsSync takes a list
     * and emits a Boolean.
     */
    fun fetchProductSync(ownerId: String, showcaseId: String, query: String, search: ProductsSyncRequest): Observable<MetaEntity2>

    fun saveProductsSync(ownerId: String, showcaseId: String, query: String, searches: List<ProductsSyncRequest>): Observable<Boolean>

    fun getProductById(productId: String): Observable<ProductEntity>

    fun getProductByCode(code: String): Observable<ProductEntity>

    /**
     * fromCache is chosen per call; getProductWithFlag takes the same flag for a single product.
     */
    fun getProductsByFlag(ownerId: String, fromCache: Boolean): Observable<List<ProductEntity>>

    fun getProductWithFlag(productId: String, fromCache: Boolean): Observable<ProductEntity>

    fun syncProduct(productId: String): Observable<ProductEntity>

    /**
     * Takes the same parameters as fetchSellerReviews.
     */
    fun fetchSellerReviewsPage(productId: String, skip: Int, limit: Int, isClear: Boolean): Observable<MetaEntity2>

}
