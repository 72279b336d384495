/*
 * Orders products newest first by comparing the two arguments swapped.
 */
package all.me.app.db_entity.comparator

import all.me.app.db_entity.ProductEntity
import all.me.core.utils.combineTwo
import java.util.Comparator

class ProductComparator(sortBy: Int, productType: Int?) : Comparator<ProductEntity?> {
    /**
     * With sortBy 2 or productType 3 the order uses dateSold, otherwise dateCreated; for example,
     * sortBy 1 with productType 3 still picks dateSold.
     */
    private val descending = sortBy == 2 || (productType != null && productType == 3)

    override fun compare(o1: ProductEntity?, o2: ProductEntity?): Int {
        return combineTwo(o1, o2) { p1, p2 ->
            val o1Date: Long
            val o2Date: Long
            if (descending) {
                // Both products need a non-null dateSold here, or !! throws.
                o1Date = p2.dateSold!!
                o2Date = p1.dateSold!!
            } else {
                o1Date = p2.dateCreated
                o2Date = p1.dateCreated
            }
            when {
                o1Date < o2Date -> -1
                o1Date == o2Date -> 0
                else -> 1
            }
        } ?: 0
    }
}
