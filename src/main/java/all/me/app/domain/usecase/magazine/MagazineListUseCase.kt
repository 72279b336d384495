/*
 * Serves as the base for magazine lists. Subclasses supply the entity streams for a paged query
 * and for change registration, and this class converts each emitted list into models with
 * MagazineMapper. The query and registration paths take different parameter types, so paging
 * values reach only the query path.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.db_entity.MagazineEntity
import all.me.app.domain.mapper.MagazineMapper
import all.me.app.domain.query.QueryRequestParams
import all.me.app.model.magazine.Magazine
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

abstract class MagazineListUseCase(
        schedulerProvider: RxDataSource
) : UseCase3<List<Magazine>, QueryRequestParams, MagazineListUseCase.MagazineListParams>(schedulerProvider.loadCount()) {

    override fun buildObservable(params: QueryRequestParams): Observable<List<Magazine>> = queryMagazines(params).map(MagazineMapper::toModels)

    override fun buildRegisterObservable(params: MagazineListParams): Observable<List<Magazine>> = registerMagazines(params).map(MagazineMapper::toModels)

    protected abstract fun queryMagazines(params: QueryRequestParams): Observable<List<MagazineEntity>>

    protected abstract fun registerMagazines(params: MagazineListParams): Observable<List<MagazineEntity>>
    /**
     * Open so that Params can extend it; it carries only parentId and query, with no paging
     * fields.
     */
    open class MagazineListParams(val parentId: String, val query: String)
    class Params(parentId: String, query: String) : MagazineListParams(parentId, query)
}
