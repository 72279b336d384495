/*
 * Syncs one product by id through ShowcaseDataStore.syncProduct and converts each emitted
 * ProductEntity to the Product model with ProductMapper, on the UseCase2 default schedulers;
 * ProductToModel is a stateless object shared across calls.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.db_entity.ProductEntity
import all.me.app.domain.mapper.ProductMapper
import all.me.app.model.product.Product
import all.me.core.domain.UseCase2
import io.reactivex.functions.Function
import io.reactivex.Observable

class SyncProductUseCase(private val repository: ShowcaseDataStore) :
    UseCase2<Product, String>() {

    override fun buildUseCaseObservable(params: String): Observable<Product> {
        return repository
            .syncProduct(params)
            .map(ProductToModel)
    }

    object ProductToModel : Function<ProductEntity, Product> {
        override fun apply(product: ProductEntity): Product {
            return ProductMapper.toModel(product)
        }
    }
}
