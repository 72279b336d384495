/*
 * Fetches a page of product comments from ShowcaseDataStore and converts the returned MetaEntity2
 * to the Meta model through DataMapper, on the UseCase2 default schedulers.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.core.ad.Meta
import all.me.core.db_entity.MetaEntity2
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.functions.Function
import io.reactivex.Observable

class SyncProductCollectionUseCase(
    private val repository: ShowcaseDataStore
) : UseCase2<Meta, SyncProductCollectionUseCase.SyncProductCollectionParams>() {

    /**
     * Params map by meaning rather than by name: first is the skip, second the limit, name the
     * column and enabled the isClear flag. For example, first 20 and second 10 send skip 20 and
     * limit 10.
     */
    override fun buildUseCaseObservable(params: SyncProductCollectionParams): Observable<Meta> {
        return repository.fetchProductComments(
            productId = params.productId, skip = params.first,
            limit = params.second, column = params.name, isClear = params.enabled
        )
            .map(ProductCollectionToModel)
    }

    object ProductCollectionToModel : Function<MetaEntity2, Meta> {

        override fun apply(entity: MetaEntity2): Meta {
            return DataMapper.toModel(entity)
        }
    }

    class SyncProductCollectionParams(
        val productId: String,
        val first: Int,
        val second: Int,
        val name: String?,
        val enabled: Boolean
    )
}
