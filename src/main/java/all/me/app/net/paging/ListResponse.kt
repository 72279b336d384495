/*
 * Pairs a page of items with metadata. Construction overwrites meta.current.page with the item
 * count.
 */
package all.me.app.net.paging

import all.me.core.db_entity.MetaEntity2

data class ListResponse<T> (
        val items: List<T>,
        val meta: MetaEntity2
) {

    init {
        // Twenty items set page to 20. A null current is left alone.
        meta.current?.page = items.size
    }
}
