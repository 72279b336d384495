/*
 * Fetches seller reviews for a parent id and emits their Meta. When enabled is true, each meta is
 * held back until getProductById has fetched the parent product, and is then passed on unchanged
 * before DataMapper converts it. The enabled flag is mutable state read twice: once when the
 * observable is built, as the last fetch argument, and again inside ProductListMapper each time a
 * meta arrives.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.db_entity.ProductEntity
import all.me.app.domain.query.QueryRequestParams
import all.me.core.ad.Meta
import all.me.core.db_entity.MetaEntity2
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.functions.Function
import io.reactivex.Observable

class SyncProductListUseCase(
    private val repository: ShowcaseDataStore
) : UseCase2<Meta, QueryRequestParams>() {

    var enabled: Boolean = true

    override fun buildUseCaseObservable(params: QueryRequestParams): Observable<Meta> {
        return repository.fetchSellerReviews(params.parentId, params.skip, params.limit, enabled)
            .flatMap(
                ProductListMapper(
                    params,
                    this
                )
            )
            .map(ProductListToModel)
    }

    class ProductListMapper(
        private val params: QueryRequestParams,
        private val useCase: SyncProductListUseCase
    ) :
        Function<MetaEntity2, Observable<MetaEntity2>> {

        // When enabled, the parent product is loaded first and the meta is passed on afterwards
        override fun apply(meta: MetaEntity2): Observable<MetaEntity2> {
            return if (useCase.enabled) {
                useCase.repository
                    .getProductById(params.parentId)
                    .map(ProductMetaAttacher(meta))
            } else {
                Observable.just(meta)
            }
        }

        /**
         * Drops the fetched product and returns the captured meta, so one meta is emitted per
         * product emission; if getProductById emits nothing, that meta never reaches the
         * subscriber.
         */
        class ProductMetaAttacher(private val meta: MetaEntity2) : Function<ProductEntity, MetaEntity2> {

            override fun apply(product: ProductEntity): MetaEntity2 {
                return meta
            }

        }

    }

    object ProductListToModel : Function<MetaEntity2, Meta> {

        override fun apply(entity: MetaEntity2): Meta {
            return DataMapper.toModel(entity)
        }
    }
}
