/*
 * Pairs a search tag and query with a mutable list of item ids that callers fill after
 * construction.
 */
package all.me.app.db_entity.internal

import all.me.app.db_entity.BaseEntity
import java.util.ArrayList

class SearchEntity(val tag: String = "", val query: String = "") : BaseEntity() {

    val itemsIds: MutableList<Long> = ArrayList()

    /**
     * Shows only the id count, not the ids themselves, so long lists keep this text short.
     */
    override fun toString(): String {
        return "SearchEntity{" +
                "tag=" + tag +
                ", query=" + query +
                ", itemsIds size=" + itemsIds.size +
                '}'
    }
}
