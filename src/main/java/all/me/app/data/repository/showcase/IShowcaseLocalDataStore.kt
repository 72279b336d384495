/*
 * Declares the local cache contract for showcase data: products, categories, product reviews and
 * comments, seller reviews, showcases and product sync results. Reads and most writes return
 * RxJava Observables, while updateProduct and updateProductComment return nothing, so callers get
 * no completion signal from those two. saveProducts, getProducts and getProductsInCollection all
 * take a ShowcaseCollection, and the sync read and save calls share the same owner, placement and
 * query parameters.
 */
package all.me.app.data.repository.showcase

import all.me.app.data.IAppBaseLocalDataStore
import all.me.app.data.repository.showcase.products.ProductsGetRequest
import all.me.app.data.repository.showcase.products.ProductsGetResult
import all.me.app.data.repository.showcase.products.ProductsSyncResult
import all.me.app.db_entity.ProductCommentEntity
import all.me.app.db_entity.ProductEntity
import all.me.app.db_entity.ProductReviewEntity
import all.me.app.db_entity.ShowcaseCategoryEntity
import all.me.app.db_entity.ShowcaseEntity

import io.reactivex.Observable

interface IShowcaseLocalDataStore : IAppBaseLocalDataStore {

    /**
     * Names the two product search lists; value is private and is exposed only through toString.
     */
    enum class ShowcaseCollection(private val value: String) {
        PRODUCTS_SEARCH("SHOWCASE_PRODUCTS_SEARCH"),
        PRODUCTS_SEARCH_GLOBAL("SHOWCASE_PRODUCTS_SEARCH_GLOBAL");

        /**
         * Returns the stored string, so interpolating PRODUCTS_SEARCH_GLOBAL yields
         * SHOWCASE_PRODUCTS_SEARCH_GLOBAL rather than the constant name; renaming a constant
         * leaves that string unchanged, while editing value changes it.
         */
        override fun toString(): String {
            return value
        }
    }

    /**
     * skip and limit are nullable, so callers may leave paging out; query and collection are
     * always required.
     */
    fun getProducts(
            skip: Int?,
            limit: Int?,
            query: String,
            collection: ShowcaseCollection): Observable<List<ProductEntity>>

    fun getAllShowcaseCategories(): Observable<List<ShowcaseCategoryEntity>>

    fun getShowcaseCategories(skip: Int, limit: Int): Observable<List<ShowcaseCategoryEntity>>

    fun getProduct(productId: String): Observable<ProductEntity>

    fun getProductByCode(code: String): Observable<ProductEntity>

    fun refreshProduct(productId: String) : Observable<ProductEntity>

    fun getProductReviews(productId: String, skip: Int, limit: Int): Observable<List<ProductReviewEntity>>

    fun getShowcase(showcaseId: String): Observable<ShowcaseEntity>

    fun getMagazine(showcaseId: String): Observable<ShowcaseEntity>

    fun hasProduct(productId: String): Observable<Boolean>

    fun hasProductReview(reviewId: String): Observable<Boolean>

    fun isProductSaved(productId: String): Observable<Boolean>

    fun getProductReview(reviewId: String): Observable<ProductReviewEntity>

    fun getSellerReview(sellerId: String): Observable<ProductReviewEntity>

    fun getSellerReviews(sellerName: String): Observable<List<ProductReviewEntity>>

    fun getProductComments(productId: String, skip: Int, limit: Int): Observable<List<ProductCommentEntity>>

    fun getAllProductComments(productId: String): Observable<List<ProductCommentEntity>>

    fun getProductsInCollection(ownerId: String, query: String, collection: ShowcaseCollection): Observable<List<ProductEntity>>

    /**
     * Takes the full list of ProductsGetRequest keys for one owner, placement and query and emits
     * a list of ProductsGetResult; the cached variant below has exactly the same parameters.
     */
    fun getProductsSyncResults(ownerId: String, placementId: String, query: String, keys: List<ProductsGetRequest>): Observable<List<ProductsGetResult>>

    fun getCachedProductsSyncResults(ownerId: String, placementId: String, query: String, keys: List<ProductsGetRequest>): Observable<List<ProductsGetResult>>

    fun updateProduct(entity: ProductEntity)

    fun updateProductComment(entity: ProductCommentEntity, id: String)

    /**
     * isClear must be passed on every call here, unlike saveSellerReviews, where it defaults.
     */
    fun saveProducts(ownerId: String, products: List<ProductEntity>, query: String, isClear: Boolean, collection: ShowcaseCollection): Observable<Boolean>

    fun saveShowcaseCategories(categories: List<ShowcaseCategoryEntity>, isClear: Boolean): Observable<Boolean>

    fun saveProductComments(productId: String, comments: List<ProductCommentEntity>, isClear: Boolean): Observable<Boolean>

    fun saveProductReview(review: ProductReviewEntity): Observable<Boolean>

    fun saveProductsSyncResults(ownerId: String, placementId: String, query: String, results: List<ProductsSyncResult>): Observable<Boolean>

    /**
     * Callers that leave out isClear pass false.
     */
    fun saveSellerReviews(sellerId: String, reviews: List<ProductReviewEntity>, isClear: Boolean = false): Observable<Boolean>

    fun saveProduct(product: ProductEntity): Observable<ProductEntity>

    fun replaceProduct(product: ProductEntity): Observable<ProductEntity>

    fun saveShowcase(showcase: ShowcaseEntity): Observable<Boolean>

    fun saveProductComment(productId: String, comment: ProductCommentEntity): Observable<Boolean>

    fun deleteProduct(product: ProductEntity): Observable<Boolean>

    fun removeProduct(productId: String): Observable<Boolean>

    /**
     * Emits a ProductEntity rather than a Boolean, unlike deleteProduct and removeProduct above.
     */
    fun removeProductFromContainer(product: ProductEntity): Observable<ProductEntity>

    /**
     * fromServer is a required flag that the caller chooses on each call.
     */
    fun getProductWithOption(productId: String, fromServer: Boolean): Observable<ProductEntity>

    /**
     * An empty companion object; Kotlin lets extension functions and properties be declared on
     * IShowcaseLocalDataStore.Companion.
     */
    companion object
}
