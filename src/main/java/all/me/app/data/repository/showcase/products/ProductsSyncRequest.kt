/*
 * Parameters for syncing one product category: status, limit, skip, a clear flag and sort key.
 */
package all.me.app.data.repository.showcase.products

data class ProductsSyncRequest(
        val category: Int,
        val status: Int?,
        val limit: Int?,
        val skip: Int?,
        val clear: Boolean,
        val sortBy: String?,
)
