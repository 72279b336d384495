/*
 * Keeps showcase data in sync between a remote store and a local cache. Read methods return local
 * observables. Fetch, sync and write methods call the remote store first and then, through
 * flatMap, save or change local data, so a remote error ends the chain before any local write.
 * Liking uses an optimistic local update followed by a remote call, with rollback to the opposite
 * local state on failure. Showcase counters are rebuilt by zipping a remote product count with a
 * remote showcase entity and saving the merged result; syncProductShowcase triggers this after
 * product status changes.
 */
package all.me.app.data.repository.showcase

import all.me.app.data.IAppBaseLocalDataStore
import all.me.app.data.repository.showcase.products.ProductsGetRequest
import all.me.app.data.repository.showcase.products.ProductsGetResult
import all.me.app.data.repository.showcase.products.ProductsSyncRequest
import all.me.app.data.repository.showcase.products.ProductsSyncResult
import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.db_entity.ProductCommentEntity
import all.me.app.db_entity.ProductEntity
import all.me.app.db_entity.ProductReviewEntity
import all.me.app.db_entity.ShowcaseCategoryEntity
import all.me.app.db_entity.ShowcaseEntity
import all.me.app.db_entity.ShowcaseStats
import all.me.app.db_entity.TransactionEntity
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.net.model.showcase.CodeConfirmRequest
import all.me.app.net.model.showcase.CreateProductRequest
import all.me.app.net.model.showcase.ProductCommentRequest
import all.me.app.net.model.showcase.ProductReviewRequest
import all.me.core.data.repository.MissingDataException
import all.me.core.db_entity.MetaEntity2
import all.me.core.net.exception.NoConnectivityException
import all.me.core.utils.settings.AppSettings
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables

/**
 * The user store receives users who liked a product, the transaction repository supplies the id
 * emitted after a purchase confirmation, and app settings gate the like and delete calls on
 * connectivity.
 */
class ShowcaseRepository(
        private val localDataStore: IShowcaseLocalDataStore,
        private val remoteDataStore: ShowcaseRemoteDataStore,
        private val userRepository: IUserExtendedLocalDataStore,
        private val transactionRepository: TransactionRepository,
        private val app: AppSettings
) : ShowcaseDataStore {

    /**
     * Reads with an empty owner id from the collection picked by the global flag, which matches
     * the empty owner id that fetchProducts saves under.
     */
    override fun getProductsByFlag(query: String, global: Boolean): Observable<List<ProductEntity>> {
        val collection = getShowcaseCollection(global)
        return localDataStore.getProductsInCollection(ownerId = "", query = query, collection = collection)
    }

    /**
     * Nullable skip and limit are forwarded unchanged to the local store.
     */
    override fun getProducts(skip: Int?, limit: Int?, query: String, global: Boolean): Observable<List<ProductEntity>> {
        val collection = getShowcaseCollection(global)
        return localDataStore.getProducts(skip, limit, query, collection)
    }

    override fun fetchProducts(skip: Int, limit: Int, query: String, prices: List<Double>?, clear: Boolean):
    Observable<MetaEntity2> {
        // skip == 0 is passed as a flag that is true only for the first page. The clear argument
        // picks the collection through getShowcaseCollection rather than being forwarded as a
        // flag. For example, fetchProducts(0, 20, "shoe", null, false) saves into PRODUCTS_SEARCH,
        // the same collection getProductsByFlag("shoe", false) reads.
        return remoteDataStore.getProducts(skip, limit, query, prices).flatMap { response ->
            localDataStore.saveProducts("", response.items, query, skip == 0, getShowcaseCollection(clear))
                    .map { response.meta }
        }
    }

    override fun getShowcaseCategoriesPage(skip: Int, limit: Int): Observable<List<ShowcaseCategoryEntity>> {
        return localDataStore.getShowcaseCategories(skip, limit)
    }

    /**
     * category and title only narrow the remote request; clear is passed straight to the local
     * save, and the response meta is emitted once that save emits.
     */
    override fun fetchShowcaseCategories(skip: Int, limit: Int, category: Int?, title: String?, clear: Boolean): Observable<MetaEntity2> {
        return remoteDataStore.getShowcaseCategories(skip, limit, category, title).flatMap { response ->
            localDataStore.saveShowcaseCategories(response.items, clear)
                    .map { response.meta }
        }
    }

    override fun getShowcaseCategories(): Observable<List<ShowcaseCategoryEntity>> =
        localDataStore.getAllShowcaseCategories()

    override fun getSyncedProducts(ownerId: String,
                                   placementId: String,
                                   query: String,
                                   request: ProductsGetRequest): Observable<List<ProductsGetResult>> {
        // Wraps the single request in a list, so callers still receive a list of results.
        return getSyncedProductsList(ownerId, placementId, query, listOf(request))
    }

    override fun getSyncedProductsList(ownerId: String,
                                       placementId: String,
                                       query: String,
                                       requests: List<ProductsGetRequest>): Observable<List<ProductsGetResult>> {
        return localDataStore.getProductsSyncResults(ownerId, placementId, query, requests)
    }

    override fun getSyncedProductsByOwner(ownerId: String,
                                          placementId: String,
                                          query: String,
                                          request: ProductsGetRequest): Observable<List<ProductsGetResult>> {
        // Same wrapping as getSyncedProducts, but it reads through the cached-results query of the
        // local store.
        return getCachedSyncedProducts(ownerId, placementId, query, listOf(request))
    }

    override fun getCachedSyncedProducts(ownerId: String,
                                         placementId: String,
                                         query: String,
                                         requests: List<ProductsGetRequest>): Observable<List<ProductsGetResult>> {
        return localDataStore.getCachedProductsSyncResults(ownerId, placementId, query, requests)
    }

    override fun saveProductsSync(ownerId: String,
                                  placementId: String,
                                  query: String,
                                  requests: List<ProductsSyncRequest>): Observable<Boolean> {
        // Remote results are saved under the same owner, placement and query used for the request;
        // the emitted Boolean comes from the local save.
        return remoteDataStore.syncProducts(ownerId, placementId, query, requests)
                .flatMap { localDataStore.saveProductsSyncResults(ownerId, placementId, query, it) }
    }

    override fun fetchProductSync(ownerId: String,
                                  placementId: String,
                                  query: String,
                                  request: ProductsSyncRequest): Observable<MetaEntity2> {
        // The single result is wrapped in a list for the shared local save, and the meta of its
        // products page is emitted afterwards.
        return remoteDataStore.syncProduct(ownerId, placementId, query, request)
                .flatMap { result: ProductsSyncResult ->
                    localDataStore.saveProductsSyncResults(ownerId, placementId, query, listOf(result))
                            .map { result.products.meta }
                }
    }

    override fun getProduct(productId: String): Observable<ProductEntity> {
        // Emits whatever the local save emits for the remote product. Several flows below reuse
        // this call to refresh one product after a change.
        return remoteDataStore.getProduct(productId).flatMap { localDataStore.saveProduct(it) }
    }

    override fun fetchSellerReviews(productId: String, skip: Int, limit: Int, shortList: Boolean):
            Observable<MetaEntity2> {
        // shortList picks the short likes collection, so a short list and a full list for one
        // product are stored apart.
        val collection = if (shortList)
            IAppBaseLocalDataStore.UserCollection.PRODUCT_LIKES_SHORT
        else
            IAppBaseLocalDataStore.UserCollection.PRODUCT_LIKES
        // Users are saved keyed by the product id with an empty query; as with products, skip == 0
        // is true only for the first page.
        return remoteDataStore.getProductLikes(productId, skip, limit).flatMap { response ->
            userRepository.saveUsers(productId, response.items, "", skip == 0, collection)
                    .map { response.meta }
        }
    }

    override fun syncProduct(productId: String): Observable<ProductEntity> = getProduct(productId)

    override fun getProductDetails(productId: String): Observable<ProductEntity> {
        return localDataStore.getProduct(productId)
    }

    override fun getProductReview(productId: String): Observable<ProductReviewEntity> {
        return localDataStore.getProductReview(productId)
    }

    /**
     * Each doOnNext blocks on its local call until its first item; an exception thrown there
     * reaches the subscriber as onError. The final id comes from the entity emitted by the local
     * save.
     */
    override fun createProduct(body: CreateProductRequest): Observable<String> {
        return remoteDataStore.createProduct(body)
                .flatMap { product ->
                    localDataStore.saveProduct(product)
                }
                .doOnNext {
                    localDataStore.deleteProduct(it).blockingFirst()
                }
                .doOnNext {
                    localDataStore.hasProduct(it.placement2.id).blockingFirst()
                }
                .map { it.id }
    }

    override fun getProductByCode(productId: String): Observable<ProductEntity> {
        return localDataStore.getProduct(productId)
    }

    override fun getProductById(productId: String): Observable<ProductEntity> {
        return localDataStore.getProductByCode(productId)
    }

    override fun getProductWithFlag(productId: String, like: Boolean): Observable<ProductEntity> {
        // When app.isConnected is false this fails with NoConnectivityException before the local
        // flag is touched.
        if (!app.isConnected) {
            return Observable.error(NoConnectivityException())
        }
        // concat subscribes to the remote chain only after the optimistic local update completes.
        // With like = true, subscribers first see the product liked. If the server answers true,
        // the product is reloaded through getProduct. If it answers false, the local flag is set
        // back to false.
        return Observable.concat(
            localDataStore.getProductWithOption(productId, like),
            updateLikeWithRollback(
                remoteDataStore.productLike(productId, like),
                getProduct(productId),
                localDataStore.getProductWithOption(productId, !like)
            )
        )
    }

    override fun deleteProduct(productId: String): Observable<Boolean> {
        // Same check as above: no remote or local change happens when app.isConnected is false.
        if (!app.isConnected) {
            return Observable.error(NoConnectivityException())
        }
        // Local removal runs only after the remote removal emits.
        return remoteDataStore.removeProduct(productId)
                .flatMap { localDataStore.removeProduct(productId) }
    }

    /**
     * The true branch reloads from the server and the false branch restores the opposite local
     * flag. Any error from either the remote call or the chosen branch goes to rollbackOnError.
     */
    private fun updateLikeWithRollback(updateRemotely: Observable<Boolean>,
                                       optimistic: Observable<ProductEntity>,
                                       rollback: Observable<ProductEntity>): Observable<ProductEntity> {
        return updateRemotely.flatMap { if (it) optimistic else rollback }
                .onErrorResumeNext(Function { throwable ->
                    rollbackOnError(optimistic, rollback, throwable) })
    }

    // On these codes the product is reloaded; otherwise the local state is restored and the error rethrown.
    private fun rollbackOnError(m1: Observable<ProductEntity>, m2: Observable<ProductEntity>, e1: Throwable):
            Observable<ProductEntity> {
        // Maps the throwable to an ErrorCode; the two strings are passed along as tags.
        val error = ErrorMapper.getErrorCode(e1, "ShowcaseRepository", "getUpdateProductFailedObservable")
        // Example: a CONFLICT error returns m1, so the product is reloaded and the error is
        // swallowed. Any other code returns m2 first, so the reverted product is emitted before e1
        // reaches the subscriber.
        return if (listOf(
                        ErrorCode.ALREADY_THIS_STATUS,
                        ErrorCode.HAVE_NO_THIS_STATUS,
                        ErrorCode.CONFLICT,
                        ErrorCode.OOPS
                ).any { it == error }) {
            m1
        } else {
            Observable.concat(m2, Observable.error(e1))
        }
    }

    override fun deleteProductReview(ownerId: String): Observable<Boolean> {
        // zip waits for both remote calls and fails if either fails. The merged showcase, with its
        // counter set from the count, is then saved locally under the owner id.
        return Observables.zip(
                remoteDataStore.getProductCount(1, ownerId),
                remoteDataStore.getUserShowcase(ownerId)
        ) { t1, t2 -> chooseShowcaseUpdate(t1, t2) }
                .flatMap { localDataStore.saveShowcase(it) }
    }

    /**
     * Same merge as deleteProductReview, but with the magazine showcase for the given id.
     */
    override fun hasProduct(magazineId: String): Observable<Boolean> {
        return Observables.zip(
                remoteDataStore.getProductCount(1, magazineId),
                remoteDataStore.getMagazineShowcase(magazineId)
        ) { t1, t2 -> chooseShowcaseUpdate(t1, t2) }
                .flatMap { localDataStore.saveShowcase(it) }
    }

    /**
     * A missing counter gets new stats; an existing counter is changed in place on the same
     * entity.
     */
    private fun chooseShowcaseUpdate(count: Int, showcaseEntity: ShowcaseEntity): ShowcaseEntity = when {
        showcaseEntity.counter == null -> createEntityCounts(count, showcaseEntity)
        else -> updateEntityCounts(count, showcaseEntity)
    }

    /**
     * total never drops below opened. Example: opened 3 and total 5 with count 7 gives 7 and 7;
     * with count 2 it gives 2 and 5.
     */
    private fun updateEntityCounts(count: Int, showcaseEntity: ShowcaseEntity): ShowcaseEntity {
        showcaseEntity.counter?.apply {
            opened = count
            total = maxOf(opened, total)
        }
        return showcaseEntity
    }

    /**
     * Both fields start at the count, so a count of 4 gives opened 4 and total 4.
     */
    private fun createEntityCounts(count: Int, showcaseEntity: ShowcaseEntity): ShowcaseEntity {
        showcaseEntity.counter = ShowcaseStats().also {
            it.opened = count
            it.total = count
        }
        return showcaseEntity
    }

    /**
     * Works from the locally stored product. isMagazine decides whether the placement id is
     * refreshed as a magazine showcase (hasProduct) or a user showcase (deleteProductReview).
     */
    private fun syncProductShowcase(productId: String): Observable<Boolean> {
        return localDataStore.getProduct(productId).flatMap { product ->
            // refresh the showcase of the product's placement
            val placement = product.placement2
            if (product.isMagazine) hasProduct(placement.id) else deleteProductReview(placement.id)
        }
    }

    override fun getShowcase(ownerId: String): Observable<ShowcaseEntity> {
        return localDataStore.getShowcase(ownerId)
    }

    /**
     * Blocks the calling thread. Any error becomes an empty ShowcaseEntity, whose null id turns
     * into a null result, so null covers both a missing and a failed read. If the local observable
     * completes without an item, blockingFirst throws NoSuchElementException.
     */
    override fun getShowcaseSync(ownerId: String): ShowcaseEntity? {
        return getShowcase(ownerId)
                .onErrorResumeNext { _: Throwable -> Observable.just(ShowcaseEntity()) }
                .blockingFirst()
                .takeIf { it.id != null }
    }

    override fun getMagazine(ownerId: String): Observable<ShowcaseEntity> {
        return localDataStore.getMagazine(ownerId)
    }

    override fun saveProductReview(body: ProductReviewRequest): Observable<Boolean> {
        // After creating the review, one seller review is requested (skip 0, limit 1) for the
        // review's seller.
        return remoteDataStore.createProductReview(body)
                .flatMap { review ->
                    remoteDataStore.getSellerReviews(review.seller.id, null, null, 0, 1, null, null)
                }
                .map {
                    // An empty page throws MissingDataException, which ends the chain before any
                    // local save or product refresh.
                    if (it.items.isEmpty()) throw MissingDataException()
                    else it.items.first()
                }
                .flatMap { localDataStore.saveProductReview(it) }
                .flatMap { getProduct(body.productId) }
                .map { true }
    }

    override fun fetchSellerReviewsPage(sellerId: String, skip: Int, limit: Int, clean: Boolean):
            Observable<MetaEntity2> {
        // The two nulls and -1 are fixed here. clean is forwarded to the local save, and the
        // response meta is emitted once that save emits.
        return remoteDataStore.getSellerReviews(sellerId, null, null, skip, limit, -1, null)
                .flatMap { response ->
                    localDataStore.saveSellerReviews(sellerId, response.items, clean)
                            .map { response.meta }
                }
    }

    override fun productReviews(sellerId: String, skip: Int, limit: Int): Observable<List<ProductReviewEntity>> {
        return localDataStore.getProductReviews(sellerId, skip, limit)
    }

    override fun hasProductReview(productId: String): Observable<Boolean> {
        // After the remote view call emits, the product is removed from the local store.
        return remoteDataStore.viewProduct(productId).flatMap {
            localDataStore.removeProduct(productId)
        }
    }

    override fun getProductComments(productId: String): Observable<List<ProductCommentEntity>> {
        return localDataStore.getAllProductComments(productId)
    }

    override fun getProductComments(productId: String, skip: Int, limit: Int): Observable<List<ProductCommentEntity>> {
        return localDataStore.getProductComments(productId, skip, limit)
    }

    override fun getSellerReview(productId: String): Observable<ProductReviewEntity> {
        return localDataStore.getSellerReview(productId)
    }

    override fun getSellerReviews(sellerId: String): Observable<List<ProductReviewEntity>> {
        return localDataStore.getSellerReviews(sellerId)
    }

    override fun getProductName(productId: String): Observable<String> {
        // Emits the string returned by the remote buy request, unchanged.
        return remoteDataStore.requestBuyProduct(productId)
    }

    override fun isProductSaved(productId: String): Observable<Boolean> {
        // Each step waits for the previous one. The local read only checks that the product is
        // present, and its value is dropped. The refreshed entity is what gets written back, then
        // the placement's showcase counters are rebuilt, and the result is true.
        return remoteDataStore.removeProductFromShowcase(productId)
                .flatMap { localDataStore.getProduct(productId) }
                .flatMap { localDataStore.refreshProduct(productId) }
                .flatMap { localDataStore.replaceProduct(it) }
                .flatMap { syncProductShowcase(productId) }
                .map { true }
    }

    override fun createProductStatus(productId: String, body: CodeConfirmRequest): Observable<String> {
        // After a confirmed purchase, the cached product is written back and its showcase counters
        // are refreshed. Only then is the latest transaction read, and its id is emitted.
        return remoteDataStore.confirmBuyProduct(productId, body)
                .flatMap { localDataStore.getProduct(productId) }
                .flatMap { localDataStore.replaceProduct(it) }
                .flatMap { syncProductShowcase(productId) }
                .flatMap { transactionRepository.latestTransaction }
                .map(TransactionEntity::getId)
    }

    override fun fetchProductComments(productId: String, skip: Int, limit: Int, requestId: String?,
                                    clean: Boolean): Observable<MetaEntity2> {
        // requestId is forwarded, while -1 and null are fixed. The response meta is emitted after
        // the local save.
        return remoteDataStore.getProductComments(productId, skip, limit, requestId, -1, null)
                .flatMap { response ->
                    localDataStore.saveProductComments(productId, response.items, clean)
                            .map { response.meta }
                }
    }

    override fun updateProductStatus(productId: String, requestBody: CodeConfirmRequest): Observable<Boolean> {
        // Refreshes the product from the server once the return is confirmed, then emits true.
        return remoteDataStore.confirmReturn(productId, requestBody)
                .flatMap { getProduct(productId) }
                .map { true }
    }

    override fun saveProductComment(requestBody: ProductCommentRequest): Observable<Boolean> {
        return remoteDataStore.createProductComment(requestBody).flatMap {
            // A null productId throws inside the flatMap lambda, so it reaches the subscriber as
            // onError.
            localDataStore.saveProductComment(requestBody.productId!!, it)
        }
    }

    override fun getProductSlug(productId: String): Observable<String> {
        // doOnError does not recover. On PRODUCT_HAS_REVIEW the product is reloaded synchronously,
        // and the original error still reaches the subscriber.
        return remoteDataStore.getProductShareLink(productId)
                .doOnError { e1 ->
                    if (ErrorMapper.getErrorCode(e1, "ShowcaseRepository", null) == ErrorCode.PRODUCT_HAS_REVIEW) {
                        getProduct(productId).blockingFirst()
                    }
                }
    }

    override fun deleteProductComment(commentId: String): Observable<Boolean> {
        // Once the remote deletion emits, the result comes from the local isProductSaved call made
        // with the comment id.
        return remoteDataStore.deleteProductComment(commentId).flatMap { localDataStore.isProductSaved(commentId) }
    }

    companion object {
        /**
         * Shared by reads and fetchProducts so that both resolve the same collection for a given
         * flag.
         */
        fun getShowcaseCollection(global: Boolean) = if (global) {
            IShowcaseLocalDataStore.ShowcaseCollection.PRODUCTS_SEARCH_GLOBAL
        } else {
            IShowcaseLocalDataStore.ShowcaseCollection.PRODUCTS_SEARCH
        }
    }
}
