/*
 * Orders product reviews by dateCreated, newest first: for dates 5 and 10, compare(review5,
 * review10) returns 1, which puts the date-10 review first; a null combineTwo result gives 0.
 */
package all.me.app.db_entity.comparator

import all.me.app.db_entity.ProductReviewEntity
import all.me.core.utils.combineTwo
import java.util.Comparator

object ProductReviewComparator : Comparator<ProductReviewEntity?> {

    override fun compare(o1: ProductReviewEntity?, o2: ProductReviewEntity?): Int {
        return combineTwo(o1, o2) { p1, p2 ->
            val o1Date = p2.dateCreated
            val o2Date = p1.dateCreated
            when {
                o1Date < o2Date -> -1
                o1Date == o2Date -> 0
                else -> 1
            }
        } ?: 0
    }
}
