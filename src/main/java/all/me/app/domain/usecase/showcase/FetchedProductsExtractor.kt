/*
 * Acts as an RxJava mapping step that keeps only the products of the first fetch result, or
 * returns an empty list when there are no results.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.products.ProductsGetResult
import all.me.app.db_entity.ProductEntity
import io.reactivex.functions.Function

internal object FetchedProductsExtractor : Function<List<ProductsGetResult>, List<ProductEntity>> {
    override fun apply(results: List<ProductsGetResult>): List<ProductEntity> {
        return results.firstOrNull()?.products
            ?: emptyList()
    }
}
