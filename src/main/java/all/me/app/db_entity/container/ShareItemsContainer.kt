/*
 * Stores item ids for a query; @JvmOverloads lets Java pass none, only query, or both arguments.
 */
package all.me.app.db_entity.container

import all.me.app.db_entity.BaseEntity

class ShareItemsContainer @JvmOverloads constructor(
        val query: String = "",
        val itemIds: MutableList<Long> = mutableListOf()
) : BaseEntity()
