/*
 * Stores and reads showcase data (products, per-owner product containers, seller reviews, product
 * comments, showcase categories and showcase records) in the ObjectBox store inherited from
 * BaseLocalDataStore, and wraps each operation in an RxJava Observable. Writes pass through
 * prepare helpers such as updateProduct, which merge incoming products with the stored copy and
 * move nested author, placement and customer objects into relation targets before the put. Product
 * lists are kept in two forms: id lists in search entities tagged by collection name plus parent
 * id and query text, or ProductsContainer rows keyed by owner, placement and query and split by
 * category. Many save methods first emit the shouldNotify result and write only when it is true.
 * Reads either run a query once inside Observable.create or hand the query to the shared
 * observable helpers.
 */
package all.me.app.data.repository.showcase

import all.me.app.data.BaseLocalDataStore
import all.me.app.data.IAppBaseLocalDataStore
import all.me.app.data.converters.SearchProductsConverter
import all.me.app.data.repository.news.NewsLocalDataSource
import all.me.app.data.repository.showcase.IShowcaseLocalDataStore.ShowcaseCollection
import all.me.app.data.repository.showcase.products.ProductsGetRequest
import all.me.app.data.repository.showcase.products.ProductsGetResult
import all.me.app.data.repository.showcase.products.ProductsSyncResult
import all.me.app.db_entity.ProductCommentEntity
import all.me.app.db_entity.ProductCommentEntity_
import all.me.app.db_entity.ProductEntity
import all.me.app.db_entity.ProductEntity_
import all.me.app.db_entity.ProductReviewEntity
import all.me.app.db_entity.ProductReviewEntity_
import all.me.app.db_entity.ShowcaseCategoryEntity
import all.me.app.db_entity.ShowcaseEntity
import all.me.app.db_entity.ShowcaseEntity_
import all.me.app.db_entity.ShowcaseStats
import all.me.app.db_entity.UserEntity_
import all.me.app.db_entity.container.ProductReviewsContainer
import all.me.app.db_entity.container.ProductReviewsContainer_
import all.me.app.db_entity.container.ProductsContainer
import all.me.app.db_entity.container.ProductsContainer_
import all.me.app.db_entity.internal.SearchEntity
import all.me.app.db_entity.internal.SearchEntity_
import all.me.app.db_entity.extensions.dislike
import all.me.app.db_entity.extensions.like
import all.me.app.utils.PrefUtils
import all.me.app.utils.UrlUtils
import all.me.core.data.repository.emitCommentsPage
import all.me.core.db_entity.BaseEntity
import all.me.core.data.repository.emitOnceAndComplete
import all.me.core.data.repository.EntityEmitters.emitPage
import all.me.core.data.repository.firstOrEmptyObservable
import all.me.core.data.repository.observable
import all.me.core.data.repository.transformedObservable

import io.reactivex.Observable

import org.koin.core.KoinComponent
import org.koin.core.inject

class ShowcaseLocalDataStoreImpl : BaseLocalDataStore(), IShowcaseLocalDataStore, KoinComponent {

    /**
     * Injected lazily through Koin and used only by replaceProduct, which hands the product over
     * to the news store.
     */
    private val newsLocalDataStore by inject<NewsLocalDataSource>()

    /**
     * These box getters call boxFor on each access instead of caching a box, so every use asks
     * BaseLocalDataStore for the box of that entity class.
     */
    private val productBox
        get() = boxFor(ProductEntity::class.java)

    private val productsContainerBox
        get() = boxFor(ProductsContainer::class.java)

    private val productReviewBox
        get() = boxFor(ProductReviewEntity::class.java)

    private val productReviewsContainerBox
        get() = boxFor(ProductReviewsContainer::class.java)

    private val productCommentBox
        get() = boxFor(ProductCommentEntity::class.java)

    private val showcaseBox
        get() = boxFor(ShowcaseEntity::class.java)

    private val showcaseCategoryBox
        get() = boxFor(ShowcaseCategoryEntity::class.java)

    /**
     * The search tag is the collection name directly followed by the product id, e.g. collection
     * text "LIKES" and id "42" give "LIKES42". Together with the query text this must match what
     * saveProducts wrote. The converter resolves the stored id list into products through
     * getProductsByIds, which keeps their order.
     */
    override fun getProductsInCollection(productId: String, query: String, showcaseCollection: ShowcaseCollection): Observable<List<ProductEntity>> {
        return searchBox()
                .query()
                .equalString(SearchEntity_.tagProperty, "${showcaseCollection}$productId")
                .equalString(SearchEntity_.queryProperty, query)
                .build()
                .transformedObservable(SearchProductsConverter { getProductsByIds(it) })
    }

    /**
     * Matches the tag against the collection name alone, with no id appended. Because saveProducts
     * appends parentId to the tag, this reads only lists saved with an empty parentId. The full
     * list is loaded and then cut to the offset and limit page by emitPage.
     */
    override fun getProducts(
            offset: Int?,
            limit: Int?,
            query: String,
            showcaseCollection: ShowcaseCollection
    ): Observable<List<ProductEntity>> {
        return Observable.create { emitter ->
            val search = searchBox().query()
                    .equalString(SearchEntity_.tagProperty, showcaseCollection.toString())
                    .equalString(SearchEntity_.queryProperty, query)
                    .build().findFirst()

            // With no matching search entity, an empty list is paged instead of failing.
            val products = search?.let { getProductsByIds(it.itemsIds) } ?: emptyList()
            emitPage("ShowcaseLocalDataStore", products, offset, limit, emitter)
        }
    }

    /**
     * Records the order of a product list under a search entity and stores the products
     * themselves. The first emission is the shouldNotify decision, made before any write, so
     * subscribers learn whether anything will change even though the writes follow.
     */
    override fun saveProducts(
            parentId: String,
            products: List<ProductEntity>,
            queryText: String,
            refresh: Boolean,
            showcaseCollection: ShowcaseCollection
    ): Observable<Boolean> {
        return Observable.create { emitter ->
            boxStore.runInTx {
                val shouldNotify = shouldNotify(products, refresh)
                emitter.onNext(shouldNotify)

                if (shouldNotify) {
                    // The tag is built the same way getProductsInCollection queries it. On refresh
                    // the old id list is emptied. Otherwise new ids are appended after the
                    // existing ones, so a later page extends the list.
                    val search = getOrCreateSearchEntity("$showcaseCollection$parentId", queryText).apply {
                        if (refresh) {
                            itemsIds.clear()
                        }
                    }

                    // The ids are read after prepareProductsOrdered has put the products, so they
                    // are the ids of the stored entities, in the order of the input list.
                    prepareProductsOrdered(products).forEach {
                        search.itemsIds.add(it.primaryId)
                    }

                    searchBox().put(search)
                }

                // Completion is signalled from inside the transaction, so it also fires when
                // shouldNotify was false and nothing was written.
                emitter.onComplete()
            }
        }
    }

    /**
     * Loads every category, sorts them in memory by their sort field (lowest first), and then
     * emits only the requested page.
     */
    override fun getShowcaseCategories(offset: Int, limit: Int): Observable<List<ShowcaseCategoryEntity>> {
        return Observable.create { emitter ->
            emitPage(
                    "ShowcaseLocalDataStore",
                    showcaseCategoryBox.query().sort { p1, p2 -> p1.sort.compareTo(p2.sort) }.build().find(),
                    offset, limit, emitter)
        }
    }

    /**
     * Unlike saveProducts, this emits shouldNotify and only then opens the transaction, and only
     * when there is something to write.
     */
    override fun saveShowcaseCategories(categories: List<ShowcaseCategoryEntity>, refresh: Boolean): Observable<Boolean> {
        return Observable.create { emitter ->
            val shouldNotify = shouldNotify(categories, refresh)
            emitter.onNext(shouldNotify)

            if (shouldNotify) {
                boxStore.runInTx {
                    if (refresh) {
                        // On refresh, every stored category is removed first, so categories
                        // missing from the new list disappear.
                        showcaseCategoryBox.removeAll()
                    }
                    // Each category is prepared before putAll so the hex id and the meta sort
                    // override are what get stored.
                    categories.forEach { it.prepareShowcaseCategory() }
                    showcaseCategoryBox.putAll(categories)
                }
            }

            emitter.onComplete()
        }
    }

    /**
     * Returns the same ascending sort order as getShowcaseCategories, but for all categories,
     * through the shared observable helper instead of a one-shot page.
     */
    override fun getAllShowcaseCategories(): Observable<List<ShowcaseCategoryEntity>> {
        return showcaseCategoryBox.query().sort { p1, p2 -> p1.sort.compareTo(p2.sort) }.build().observable()
    }

    /**
     * Applies several sync results to one container key inside one transaction and emits a single
     * flag that is true if any of them changed data. For example, per-result answers false, true,
     * false give true.
     */
    override fun saveProductsSyncResults(
            ownerId: String,
            placementId: String,
            query: String,
            requests: List<ProductsSyncResult>
    ): Observable<Boolean> {
        return Observable.create { emitter ->
            var changed = false
            boxStore.runInTx {
                requests.forEach {
                    // The save is evaluated before the `||`, so short-circuiting never skips
                    // saving the later results once changed is already true.
                    val serverChanged = saveProductsContainer(ownerId, placementId, query, it)
                    changed = changed || serverChanged
                }
                // Emission happens inside the transaction, before the final onComplete outside it.
                emitter.onNext(changed)
            }
            emitter.onComplete()
        }
    }

    /**
     * Merges one sync result into the container for owner, placement and query, creating the
     * container if none exists. Returns the shouldNotify decision, which is also what decides
     * whether anything is written.
     */
    private fun saveProductsContainer(
            ownerId: String,
            placementId: String,
            query: String,
            result: ProductsSyncResult
    ): Boolean {
        val products = result.products.items
        val shouldNotify = shouldNotify(products, result.clear)
        if (shouldNotify) {
            boxStore.runInTx {
                var container = getProductsContainerQuery(ownerId, placementId, query).findFirst()
                // A new container starts empty, so the clear flag has nothing to remove in this
                // branch.
                if (container == null) {
                    container = ProductsContainer()
                    container.ownerId = ownerId
                    container.placementId = placementId
                    container.query = query
                } else if (result.clear) {
                    // Matching ids are collected into a new list by filter and map before removal
                    // starts, so the category list is not changed while it is being iterated.
                    if (result.status != null) {
                        // only the products of the requested type are replaced
                        container.getByCategory(result.category)
                                .filter { it.status == result.status }
                                .map { product -> product.primaryId }
                                .forEach { container.getByCategory(result.category).removeById(it) }
                    } else {
                        container.getByCategory(result.category).clear()
                    }
                }

                // updateProduct must run before putAll because it reads the stored product to fill
                // missing fields and moves nested objects into relations.
                products.forEach { updateProduct(it) }
                productBox.putAll(products)
                // Products are appended to the category list. With clear set, they replace what
                // was removed above.
                container.getByCategory(result.category).addAll(products)
                productsContainerBox.put(container)
            }
        }
        return shouldNotify
    }

    /**
     * Fetches products whose primaryId is in the list and orders them by their position in that
     * list. For example, ids [7, 3, 9] give product 7, then 3, then 9. Ids with no stored product
     * are simply absent from the result.
     */
    private fun getProductsByIds(list: List<Long>): List<ProductEntity> {
        // Returns early so no query is built for an empty id array.
        if (list.isEmpty())
            return emptyList()
        // keeps the order of the given ids
        return productBox
                .query()
                .inLongs(ProductEntity_.primaryId, list.toLongArray())
                .sort { p1, p2 -> list.indexOf(p1.primaryId) - list.indexOf(p2.primaryId) }
                .build()
                .find()
    }

    /**
     * Same selection as getProductsSyncResults, but mapped from the container query's observable
     * instead of read once. Only the first matching container is used.
     */
    override fun getCachedProductsSyncResults(
            ownerId: String,
            placementId: String,
            query: String,
            requests: List<ProductsGetRequest>
    ): Observable<List<ProductsGetResult>> {
        return getProductsContainerQuery(ownerId, placementId, query).observable()
                .map { containerList ->
                    if (containerList.isEmpty()) {
                        emptyList<ProductsGetResult>()
                    } else {
                        val container = containerList.first()
                        requests.map { request ->
                            val type = request.status
                            // A null status in the request keeps every product of the category.
                            // Otherwise only products with that exact status are kept, then sorted
                            // with the comparator the request provides.
                            val items = container.getByCategory(request.category)
                                    .filter { type == null || type == it.status }
                                    .sortedWith(request.toCategoryStatus())
                            // A null limit or -1 returns all items. Otherwise take cuts the list,
                            // e.g. limit 3 on 5 items gives the first 3, and limit 10 on 5 items
                            // gives all 5.
                            ProductsGetResult(
                                    request.limit?.takeIf { it != -1 }?.let { items.take(it) } ?: items,
                                    request.category,
                                    type
                            )
                        }
                    }
                }
    }

    /**
     * One-shot read of the container, producing one ProductsGetResult per request in request
     * order.
     */
    override fun getProductsSyncResults(
            ownerId: String,
            placementId: String,
            query: String,
            requests: List<ProductsGetRequest>
    ): Observable<List<ProductsGetResult>> {
        return Observable.create { emitter ->
            val container = getProductsContainerQuery(ownerId, placementId, query).findFirst()

            // A missing container gives one empty list, not a result per request.
            if (container == null) {
                emitter.onNext(emptyList())
                emitter.onComplete()
            } else {
                val results = requests.map { request ->
                    val type = request.status
                    val items = container.getByCategory(request.category)
                            .filter { type == null || type == it.status }
                            .sortedWith(request.toCategoryStatus())

                    // a limit of -1 means no limit
                    val limit = request.limit.takeIf { it != -1 }
                    ProductsGetResult(limit?.let { items.take(it) } ?: items, request.category, type)
                }
                emitter.onNext(results)
                emitter.onComplete()
            }
        }
    }

    /**
     * Prepares the product with updateProduct, stores it and emits the same instance, which now
     * has its relations set and its nested objects cleared.
     */
    override fun saveProduct(product: ProductEntity): Observable<ProductEntity> {
        return Observable.create {
            updateProduct(product)
            productBox.put(product)
            it.onNext(product)
            it.onComplete()
        }
    }

    /**
     * Saves a single review under the id of the review's seller, using saveSellerReviews with its
     * default refresh value.
     */
    override fun saveProductReview(review: ProductReviewEntity): Observable<Boolean> {
        return saveSellerReviews(review.seller.id, listOf(review))
    }

    /**
     * Keeps a seller's reviews in a ProductReviewsContainer found by sellerId. Emits shouldNotify
     * first and writes only when it is true.
     */
    override fun saveSellerReviews(sellerId: String, reviews: List<ProductReviewEntity>, refresh: Boolean): Observable<Boolean> {
        return Observable.create { emitter ->
            val shouldNotify = shouldNotify(reviews, refresh)
            emitter.onNext(shouldNotify)

            if (shouldNotify) {
                boxStore.runInTx {
                    var container = getProductReviewsContainerQuery(sellerId).findFirst()
                    // A missing container is created for this seller. On an existing one, refresh
                    // drops its previous reviews before the new ones are added.
                    if (container == null) {
                        container = ProductReviewsContainer()
                        container.sellerId = sellerId
                    } else if (refresh) {
                        container.clearReviews()
                    }

                    // Reviews are prepared before putAll, because preparation stores the author,
                    // product and seller and links them as relation targets.
                    reviews.forEach { it.prepareProductReviewEntity() }
                    productReviewBox.putAll(reviews)
                    container.addReviews(reviews)

                    productReviewsContainerBox.put(container)
                }
            }
            emitter.onComplete()
        }
    }

    /**
     * Removes every stored review whose productDbId matches the product id and emits true once the
     * removal has run, whether or not any review was found.
     */
    override fun hasProductReview(productId: String): Observable<Boolean> {
        return Observable.create {
            val reviews = getProductReviewQuery(productId).find()
            productReviewBox.removeAllItems(reviews)
            it.onNext(true)
            it.onComplete()
        }
    }

    /**
     * Looks only at the container with an empty query string, and removes the product from its
     * products list, not from a category list. Without a container nothing is written, but the
     * product is still emitted.
     */
    override fun removeProductFromContainer(product: ProductEntity): Observable<ProductEntity> {
        return Observable.create { emitter ->
            val container = getProductsContainerQuery(product.author2.id, product.placement2.id, "").findFirst()
            if (container != null) {
                container.products.removeById(product.primaryId)
                productsContainerBox.put(container)
            }
            emitter.onNext(product)
            emitter.onComplete()
        }
    }

    /**
     * Delegates the write to the news local store and then re-emits the same product.
     */
    override fun replaceProduct(product: ProductEntity): Observable<ProductEntity> {
        return Observable.create { emitter ->
            newsLocalDataStore.saveProduct(product)
            emitter.onNext(product)
            emitter.onComplete()
        }
    }

    /**
     * Pages the seller's container reviews through emitPage. A seller with no container gets an
     * empty list and completion.
     */
    override fun getProductReviews(sellerId: String, offset: Int, limit: Int): Observable<List<ProductReviewEntity>> {
        return Observable.create { emitter ->
            val container = getProductReviewsContainerQuery(sellerId).findFirst()
            if (container == null) {
                emitter.onNext(emptyList())
                emitter.onComplete()
            } else {
                emitPage("ShowcaseLocalDataStore", container.reviews, offset, limit, emitter)
            }
        }
    }

    /**
     * Reads the first product whose string id matches. The null case and the false flag are
     * handled by emitOnceAndComplete.
     */
    override fun getProduct(productId: String): Observable<ProductEntity> {
        return Observable.create {
            val product = getProductQuery(productId).findFirst()
            it.emitOnceAndComplete(product, false)
        }
    }

    override fun getProductReview(productId: String): Observable<ProductReviewEntity> {
        return Observable.create {
            val review = getProductReviewQuery(productId).findFirst()
            it.emitOnceAndComplete(review, false)
        }
    }

    /**
     * Maps the seller container query to its review list. No container maps to an empty list.
     */
    override fun getSellerReviews(sellerId: String): Observable<List<ProductReviewEntity>> {
        return getProductReviewsContainerQuery(sellerId).observable()
                .map { containerList ->
                    if (containerList.isEmpty()) {
                        emptyList<ProductReviewEntity>()
                    } else {
                        containerList.first().reviews
                    }
                }
    }

    /**
     * Despite the name, this matches the same string id field as getProduct, using the observable
     * helper and firstOrEmptyObservable on the result list.
     */
    override fun getProductByCode(productId: String): Observable<ProductEntity> {
        return getProductQuery(productId).observable()
                .flatMap { firstOrEmptyObservable(it) }
    }

    override fun getSellerReview(productId: String): Observable<ProductReviewEntity> {
        return getProductReviewQuery(productId).observable()
                .flatMap { firstOrEmptyObservable(it) }
    }

    /**
     * Updates the stored product's timestamp, puts it back and emits it. An unknown id completes
     * without emitting anything.
     */
    override fun refreshProduct(productId: String): Observable<ProductEntity> {
        return Observable.create { emitter ->
            val product = getProductQuery(productId).findFirst()
            if (product != null) {
                product.updateTimestamp()
                productBox.put(product)
                emitter.onNext(product)
            }
            emitter.onComplete()
        }
    }

    /**
     * Adds the product to the products list of the author and placement container with an empty
     * query, creating that container when it does not exist, and then emits true.
     */
    override fun deleteProduct(product: ProductEntity): Observable<Boolean> {
        return Observable.create { emitter ->
            val authorId = product.author2.id
            val placementId = product.placement2.id
            var container = getProductsContainerQuery(authorId, placementId, "").findFirst()
            if (container == null) {
                container = ProductsContainer()
                container.ownerId = authorId
                container.placementId = placementId
                container.query = ""
            }
            container.products.add(product)
            productsContainerBox.put(container)
            emitter.onNext(true)
            emitter.onComplete()
        }
    }

    /**
     * Increments the total counter of the showcase whose id equals ownerId and emits true. It
     * emits false when there is no such showcase.
     */
    override fun hasProduct(ownerId: String): Observable<Boolean> {
        return Observable.create { emitter ->
            val showcase = getShowcaseQuery(ownerId).findFirst()
            if (showcase != null) {
                // A showcase with no counter gets a fresh ShowcaseStats, so its total becomes that
                // object's starting total plus one. An existing total of 4 becomes 5.
                val stats = showcase.counter ?: ShowcaseStats()
                stats.total = stats.total + 1
                showcase.counter = stats
                showcaseBox.put(showcase)
                emitter.onNext(true)
            } else {
                emitter.onNext(false)
            }
            emitter.onComplete()
        }
    }

    /**
     * Containers are keyed by all three strings. Callers without a search pass "" as the query, so
     * searched and unsearched lists are separate rows.
     */
    private fun getProductsContainerQuery(ownerId: String, placementId: String, query: String) =
            productsContainerBox.query()
                    .equalString(ProductsContainer_.ownerIdProperty, ownerId)
                    .equalString(ProductsContainer_.placementIdProperty, placementId)
                    .equalString(ProductsContainer_.queryProperty, query)
                    .build()

    private fun getProductReviewsContainerQuery(sellerId: String) =
            productReviewsContainerBox.query()
                    .equalString(ProductReviewsContainer_.sellerIdProperty, sellerId)
                    .build()

    /**
     * Reviews are matched by the numeric productDbId, compared with the value
     * BaseEntity.parseHexId returns for the string productId.
     */
    private fun getProductReviewQuery(productId: String) =
            productReviewBox.query()
                    .equal(ProductReviewEntity_.productDbId, BaseEntity.parseHexId(productId))
                    .build()

    /**
     * setHexId is applied before the put so the stored showcase carries the value derived from its
     * string id.
     */
    override fun saveShowcase(showcase: ShowcaseEntity): Observable<Boolean> {
        return Observable.create {
            showcase.setHexId(showcase.id)
            showcaseBox.put(showcase)
            it.onNext(true)
            it.onComplete()
        }
    }

    override fun getShowcase(ownerId: String): Observable<ShowcaseEntity> {
        return Observable.create {
            it.emitOnceAndComplete(getShowcaseQuery(ownerId).findFirst())
        }
    }

    /**
     * The like or dislike is applied to the loaded product, stored, and mirrored into the user
     * like list. These side effects run in doOnNext, so they repeat for every subscription and
     * never run when no product is emitted.
     */
    override fun getProductWithOption(productId: String, like: Boolean): Observable<ProductEntity> {
        return getProduct(productId)
                .doOnNext {
                    if (like) {
                        it.like()
                    } else {
                        it.dislike()
                    }
                    productBox.put(it)
                    // The like list key is the PRODUCT_LIKES collection text directly followed by
                    // the product id.
                    updateProductLikeCollection("${IAppBaseLocalDataStore.UserCollection.PRODUCT_LIKES}$productId", like)
                }
    }

    /**
     * Stores a page of comments for a product. Emits shouldNotify first and writes inside one
     * transaction only when it is true.
     */
    override fun saveProductComments(productId: String, comments: List<ProductCommentEntity>, refresh: Boolean): Observable<Boolean> {
        return Observable.create { emitter ->
            val shouldNotify = shouldNotify(comments, refresh)
            emitter.onNext(shouldNotify)

            if (shouldNotify) {
                boxStore.runInTx {
                    if (refresh) {
                        // On refresh, every stored comment of this product is deleted before the
                        // new page is stored.
                        getProductCommentsByProductQuery(productId).remove()
                    }
                    comments.forEach { it.prepareProductComment(productId) }
                    productCommentBox.putAll(comments)
                    if (comments.isEmpty()) {
                        // placeholder entity put and removed again for a product without
                        // comments, so no stored comment is overwritten
                        val placeholder = ProductCommentEntity()
                        // Both calls run in the same transaction, so the placeholder is already
                        // removed when the transaction commits.
                        productCommentBox.put(placeholder)
                        productCommentBox.remove(placeholder)
                    }
                }
            }
            emitter.onComplete()
        }
    }

    /**
     * Stores one comment and raises the product's comment count by one, both in a single
     * transaction so the count and the stored comment change together.
     */
    override fun saveProductComment(productId: String, comment: ProductCommentEntity): Observable<Boolean> {
        return Observable.create { emitter ->
            boxStore.runInTx {
                comment.prepareProductComment(productId)
                productCommentBox.put(comment)
                // If the product is not stored locally, the comment is still saved and no count
                // changes.
                getProductQuery(productId).findFirst()?.let {
                    it.comments = it.comments + 1
                    productBox.put(it)
                }
                emitter.onNext(true)
                emitter.onComplete()
            }
        }
    }

    /**
     * Comments are read newest first by creation date, then paged through emitCommentsPage.
     */
    override fun getProductComments(productId: String, offset: Int, limit: Int): Observable<List<ProductCommentEntity>> {
        return Observable.create {
            emitCommentsPage("ShowcaseLocalDataStore", getProductCommentsByProductQuery(productId).find(), offset, limit, it)
        }
    }

    override fun getAllProductComments(productId: String): Observable<List<ProductCommentEntity>> {
        return getProductCommentsByProductQuery(productId).observable()
    }

    /**
     * Despite the name, this deletes the comment with the given id and lowers its product's
     * comment count by one, in a single transaction. It emits true when the comment existed and
     * false otherwise.
     */
    override fun isProductSaved(commentId: String): Observable<Boolean> {
        return Observable.create { emitter ->
            boxStore.runInTx {
                val comment = getProductCommentByIdQuery(commentId).findFirst()
                comment?.let {
                    getProductQuery(it.productId).findFirst()?.let { product ->
                        product.comments = product.comments - 1
                        productBox.put(product)
                    }
                    productCommentBox.remove(it)
                }
                emitter.onNext(comment != null)
                emitter.onComplete()
            }
        }
    }

    /**
     * Returns the showcase whose id equals ownerId through the observable helper, the same lookup
     * that hasProduct and getShowcase use.
     */
    override fun getMagazine(ownerId: String): Observable<ShowcaseEntity> {
        return getShowcaseQuery(ownerId)
                .observable()
                .flatMap { firstOrEmptyObservable(it) }
    }

    /**
     * Matches products on their string id field, which is the id written by the server, not
     * primaryId.
     */
    private fun getProductQuery(productId: String) =
            productBox.query().equalString(ProductEntity_.id, productId).build()

    private fun getProductCommentByIdQuery(commentId: String) =
            productCommentBox.query()
                    .equalString(ProductCommentEntity_.idProperty, commentId)
                    .build()

    /**
     * Sorted by creation date, descending, so the first comment is the newest.
     */
    private fun getProductCommentsByProductQuery(productId: String) =
            productCommentBox.query()
                    .equalString(ProductCommentEntity_.productIdProperty, productId)
                    .orderDesc(ProductCommentEntity_.dateCreatedProperty)
                    .build()

    private fun getShowcaseQuery(ownerId: String) =
            showcaseBox.query()
                    .equalString(ShowcaseEntity_.idProperty, ownerId)
                    .build()

    /**
     * When meta is present, its sort value replaces the category's own, so it controls the order
     * in the category queries above.
     */
    private fun ShowcaseCategoryEntity.prepareShowcaseCategory() {
        setHexId(id)
        // When meta is present, its sort overrides the category sort.
        meta?.let { sort = it.sort }
    }

    /**
     * Prepares a product for storage. It sets the hex id, derives canViewRate and categoryTitle,
     * fills gaps from the stored copy, and moves the author, placement and customer objects into
     * relation targets. Callers put the product afterwards, so the stored copy read here is still
     * the previous version.
     */
    override fun updateProduct(productEntity: ProductEntity) {
        productEntity.setHexId(productEntity.id)
        val hasReview = productEntity.review != null
        val isReviewAuthor = UrlUtils.isCurrentUser(productEntity.review?.author?.id ?: "")
        val isAuthor = UrlUtils.isCurrentUser(productEntity.author?.id ?: "")
        // canViewRate is true only when a review exists and the current user wrote that review or
        // the product. A product without a review is false even for its author. It is computed
        // from the incoming review, before the stored review can replace it below.
        val hasInAuthorship = hasReview && (isReviewAuthor || isAuthor)
        productEntity.canViewRate = hasInAuthorship
        // A null category gives "", which the merge below may replace with the stored title.
        productEntity.categoryTitle = productEntity.category?.titleLocaliseKey ?: ""

        // fields missing in the new data are taken from the stored product
        getProductQuery(productEntity.id).findFirst()?.let {
            // Only null subStatus, a review without an author, and an empty category title are
            // filled from the stored copy. Every other field of the new data wins.
            if (productEntity.subStatus == null) {
                productEntity.subStatus = it.subStatus
            }

            // A review that arrives without its author is replaced entirely by the stored review,
            // which may itself be null.
            if (productEntity.review != null && productEntity.review!!.author == null) {
                productEntity.review = it.review
            }

            if (productEntity.categoryTitle.isEmpty()) {
                productEntity.categoryTitle = it.categoryTitle
            }
        }

        // Author objects are saved through saveAuthor, linked as the relation target and then
        // cleared from the plain field, so only the relation is kept on the product.
        productEntity.author?.let {
            it.setHexId(it.id)
            saveAuthor(it)
            productEntity.authorDb.target = it
            productEntity.author = null
        }

        // Placement is required here. A product without one throws on `!!` before the placement or
        // customer relations are set.
        val placement = productEntity.placement!!
        placement.setHexId(placement.id)
        saveAuthor(placement)
        productEntity.placementDb.target = placement
        productEntity.placement = null

        // The customer is optional and is moved into its relation the same way as the author.
        productEntity.customer?.let {
            it.setHexId(it.id)
            saveAuthor(it)
            productEntity.customerDb.target = it
            productEntity.customer = null
        }
    }

    /**
     * Prepares the comment for this product and stores it without opening a transaction or
     * changing the product's comment count.
     */
    override fun updateProductComment(comment: ProductCommentEntity, productId: String) {
        comment.prepareProductComment(productId)
        productCommentBox.put(comment)
    }

    /**
     * Despite the name, this increments the stored product's view count by one and emits true. An
     * unknown id emits false and changes nothing.
     */
    override fun removeProduct(productId: String): Observable<Boolean> {
        return Observable.create {
            val product = getProductQuery(productId).findFirst()
            if (product != null) {
                product.views = product.views + 1L
                productBox.put(product)
                it.onNext(true)
            } else {
                it.onNext(false)
            }
            it.onComplete()
        }
    }

    /**
     * Links the comment to productId and moves its author and parent objects into relation
     * targets, saving them first.
     */
    private fun ProductCommentEntity.prepareProductComment(productId: String) {
        setHexId(id)
        this.productId = productId
        author?.let {
            it.setHexId(it.id)
            saveAuthor(it)
            authorDb.target = it
            author = null
        }

        // The parent is saved through prepareParentEntity rather than saveAuthor, then linked and
        // cleared like the author.
        parent?.let {
            it.setHexId(it.id)
            prepareParentEntity(it)
            parentDb.target = it
            parent = null
        }
    }

    /**
     * Stores the review's author, product and seller and links each as a relation target. The
     * product goes through updateProduct and is put on its own before being linked. Each moved
     * object is logged at verbose level.
     */
    private fun ProductReviewEntity.prepareProductReviewEntity(): ProductReviewEntity {
        setHexId(id)

        author?.let {
            it.setHexId(it.id)
            saveAuthor(it)
            com.orhanobut.logger.Logger.v("ShowcaseLocalDataStore.prepareProductReviewEntity: author=$it")
            authorDb.target = it
            author = null
        }

        // The nested product is written here, outside any product list, so saving reviews also
        // refreshes the products they refer to.
        product?.let {
            it.setHexId(it.id)
            updateProduct(it)
            productBox.put(it)
            com.orhanobut.logger.Logger.v("ShowcaseLocalDataStore.prepareProductReviewEntity: product=$it")
            productDb.target = it
            product = null
        }

        seller?.let {
            it.setHexId(it.id)
            saveAuthor(it)
            com.orhanobut.logger.Logger.v("ShowcaseLocalDataStore.prepareProductReviewEntity: seller=$it")
            sellerDb.target = it
            seller = null
        }

        return this
    }

    /**
     * Prepares each product and stores the whole list in one putAll. The same list is returned so
     * callers can read the stored ids in input order.
     */
    private fun prepareProductsOrdered(list: List<ProductEntity>): List<ProductEntity> {
        list.forEach { updateProduct(it) }
        productBox.putAll(list)
        return list
    }

    /**
     * Keeps the current user's primaryId in the search entity for this key, creating the entity
     * when absent. If the profile user is not stored, nothing happens.
     */
    private fun updateProductLikeCollection(key: String, like: Boolean) {
        userBox().query().equalString(UserEntity_.idProperty, PrefUtils.getProfileIdOrEmpty()).build().findFirst()?.also { user ->
            val likes = searchBox().query().equalString(SearchEntity_.tagProperty, key).build().findFirst()
                    ?: SearchEntity(key)

            // remove reports whether the id was there, so an unlike for a user who is not in the
            // list writes nothing.
            var changed = likes.itemsIds.remove(user.primaryId)
            if (like) {
                changed = true
                // A like moves the user to the front, e.g. ids [5, 8] with user 8 become [8, 5],
                // and a like from user 3 gives [3, 5, 8].
                likes.itemsIds.add(0, user.primaryId)
            }
            if (changed) {
                userBox().put(user)
                searchBox().put(likes)
            }
        }
    }
}
