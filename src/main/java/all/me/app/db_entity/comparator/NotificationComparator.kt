/*
 * Sorts notifications by dateCreated, newest first, by comparing the arguments swapped; when
 * combineTwo yields null, compare returns 0, so that pair counts as equal.
 */
package all.me.app.db_entity.comparator

import all.me.app.db_entity.NotificationEntity
import all.me.core.utils.combineTwo
import java.util.Comparator

object NotificationComparator : Comparator<NotificationEntity?> {

    override fun compare(o1: NotificationEntity?, o2: NotificationEntity?): Int {
        return combineTwo(o1, o2) { n1, n2 ->
            val o1Date = n2.dateCreated
            val o2Date = n1.dateCreated
            when {
                o1Date < o2Date -> -1
                o1Date == o2Date -> 0
                else -> 1
            }
        } ?: 0
    }
}
