/*
 * Groups a page of products under a block number for list display, with a running total and
 * ownership and magazine flags.
 */
package all.me.app.model.product

import all.me.core.ad.Entity

/**
 * The Entity id is built from the block number, so block 3 gets the id ProductsBlock3 and two
 * blocks with the same number share an id.
 */
class ProductsBlock(
    val products: List<Product>,
    val block: Int,
    var total: Int,
    val isMine: Boolean,
    var isMagazine: Boolean = false
) : Entity("ProductsBlock$block") {

    init { setEnabled(false) }

    override fun getKind() = 2

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductsBlock) return false

        if (products != other.products) return false
        if (block != other.block) return false
        // total and isMagazine can change after construction and both feed equals and hashCode, so
        // a changed block stops equalling its earlier copy.
        if (total != other.total) return false
        if (isMine != other.isMine) return false
        if (isMagazine != other.isMagazine) return false

        return true
    }

    override fun hashCode(): Int {
        var result = products?.hashCode() ?: 0
        result = 31 * result + block
        result = 31 * result + total
        result = 31 * result + (if (isMine) 1 else 0)
        result = 31 * result + (if (isMagazine) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ProductsBlock(products=$products, block=$block, total=$total, isMine=$isMine, isMagazine=$isMagazine)"
    }
}
