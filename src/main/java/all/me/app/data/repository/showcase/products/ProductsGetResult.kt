/*
 * Returns loaded product entities together with the category and status they were queried for.
 */
package all.me.app.data.repository.showcase.products

import all.me.app.db_entity.ProductEntity

data class ProductsGetResult(
        val products: List<ProductEntity>,
        val category: Int,
        val status: Int?,
)
