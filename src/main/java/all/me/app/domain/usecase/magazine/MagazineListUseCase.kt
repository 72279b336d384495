package all.me.app.domain.usecase.magazine

import all.me.app.db_entity.MagazineEntity
import all.me.app.domain.mapper.MagazineEntityDataMapper
import all.me.app.domain.query.QueryRequestParams
import all.me.app.model.magazine.Magazine
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.m

/**
 * Subclasses supply only entity sources. Mapping to Magazine is shared here, so every list variant
 * maps identically.
 */
abstract class MagazineListUseCase(
        schedulerProvider: RxDataSource
) : UseCase3<List<Magazine>, QueryRequestParams, MagazineListUseCase.MagazineListParams>(schedulerProvider.loadCount()) {

    override fun buildUseCaseObservable(params: QueryRequestParams): m<List<Magazine>> = queryMagazines(params).e(MagazineEntityDataMapper::transform)

    /**
     * Observing uses MagazineListParams (parent id and query), not the paged QueryRequestParams.
     */
    override fun buildObserveUseCaseObservable(params: MagazineListParams): m<List<Magazine>> = registerMagazines(params).e(MagazineEntityDataMapper::transform)

    protected abstract fun queryMagazines(params: QueryRequestParams): m<List<MagazineEntity>>

    protected abstract fun registerMagazines(params: MagazineListParams): m<List<MagazineEntity>>
    /**
     * Each subclass decides whether query is used. Some read only parentId.
     */
    class MagazineListParams(val parentId: String, val query: String)
}
