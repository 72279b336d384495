/*
 * Provides another user-magazine list source: paged queries pass the parent id, skip and limit but
 * no query text, and registration observes user magazines by parent id alone, so the query field
 * of the params goes unused here.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.db_entity.MagazineEntity
import all.me.app.domain.query.QueryRequestParams
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class UserMagazinesUseCase(
        schedulerProvider: RxDataSource,
        private val magazineRepository: IMagazineRepository
) : MagazineListUseCase(schedulerProvider) {

    override fun queryMagazines(params: QueryRequestParams): Observable<List<MagazineEntity>> = magazineRepository.getUserMagazines(params.parentId, params.skip, params.limit)

    override fun registerMagazines(params: MagazineListParams): Observable<List<MagazineEntity>> = magazineRepository.registerUserMagazinesObserver(params.parentId)
}
