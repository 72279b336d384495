/*
 * Carries a paged ListResponse of product entities plus the category, status and clear flag it
 * belongs to.
 */
package all.me.app.data.repository.showcase.products

import all.me.app.db_entity.ProductEntity
import all.me.app.net.paging.ListResponse

data class ProductsSyncResult(
        val products: ListResponse<ProductEntity>,
        val category: Int,
        val status: Int?,
        val clear: Boolean,
)
