/*
 * Holds two backlinked product lists for one owner, query and placement: products is filled
 * through ProductEntity.productsContainer and purchases through purchasesContainer, so one product
 * can sit in one container's products and another container's purchases.
 */
package all.me.app.db_entity.container

import io.objectbox.BoxStore
import all.me.app.db_entity.BaseEntity
import all.me.app.db_entity.ProductEntity
import io.objectbox.annotation.Backlink
import io.objectbox.relation.ToMany

class ProductsContainer : BaseEntity() {
    @JvmField @Transient var __boxStore: BoxStore? = null
    var ownerId: String = ""
    var query: String = ""
    var placementId: String = ""

    @Backlink(to = "productsContainer")
    lateinit var products: ToMany<ProductEntity>
    @Backlink(to = "purchasesContainer")
    lateinit var purchases: ToMany<ProductEntity>

    init {
        products = ToMany(this, ProductsContainer_.productsRelation)
        purchases = ToMany(this, ProductsContainer_.purchasesRelation)
    }

    /**
     * Maps 1 to products and 2 to purchases; any other value, such as 0, throws
     * IllegalArgumentException.
     */
    fun getByCategory(category: Int): ToMany<ProductEntity> {
        return when (category) {
            1 -> products
            2 -> purchases
            else -> throw IllegalArgumentException("Argument category accepts 1 or 2")
        }
    }
}
