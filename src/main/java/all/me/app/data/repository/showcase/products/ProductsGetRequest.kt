/*
 * Holds a product query and builds a ProductComparator from its category and status.
 */
package all.me.app.data.repository.showcase.products

import all.me.app.db_entity.comparator.ProductComparator

data class ProductsGetRequest(
        val category: Int,
        val status: Int?,
        val limit: Int?,
) {
    fun toCategoryStatus() = ProductComparator(category, status)
}
