/*
 * Acts as an RxJava mapping step that turns product entities into product models through
 * ProductMapper, for the fetched-products stream of ShowcaseProductsUseCase.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.db_entity.ProductEntity
import all.me.app.domain.mapper.ProductMapper
import all.me.app.model.product.Product
import io.reactivex.functions.Function

internal object ProductModelMapper : Function<List<ProductEntity>, List<Product>> {
    override fun apply(products: List<ProductEntity>): List<Product> {
        return ProductMapper.toModels(products)
    }
}
