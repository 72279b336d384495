/*
 * Groups a seller's reviews through a backlink from ProductReviewEntity, ordered newest first by
 * ProductReviewComparator.
 */
package all.me.app.db_entity.container

import io.objectbox.BoxStore
import all.me.app.db_entity.BaseEntity
import all.me.app.db_entity.ProductReviewEntity
import all.me.app.db_entity.comparator.ProductReviewComparator
import io.objectbox.annotation.Backlink
import io.objectbox.relation.ToMany

class ProductReviewsContainer : BaseEntity() {
    /**
     * Not persisted; it holds the store reference that the relation uses.
     */
    @JvmField @Transient var __boxStore: BoxStore? = null

    var sellerId: String = ""

    @Backlink
    lateinit var reviews: ToMany<ProductReviewEntity>

    init {
        reviews = ToMany(this, ProductReviewsContainer_.reviewsRelation)
        reviews.setComparator(ProductReviewComparator)
    }

    /**
     * This changes only the in-memory relation; the change reaches the store when the container is
     * put.
     */
    fun clearReviews() {
        reviews.clear()
    }

    fun addReviews(newReviews: List<ProductReviewEntity>) {
        reviews.addAll(newReviews)
    }
}
