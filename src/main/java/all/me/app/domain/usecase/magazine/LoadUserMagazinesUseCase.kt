/*
 * Supplies the user-magazine variant of the list: paged queries and change registration both go to
 * the repository with the parent id and the query text, and the parent class maps the entities to
 * models.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.db_entity.MagazineEntity
import all.me.app.domain.query.QueryRequestParams
import all.me.core.domain.RxDataSource
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class LoadUserMagazinesUseCase(
        schedulerProvider: RxDataSource,
        private val magazineRepository: IMagazineRepository
) : MagazineListUseCase(schedulerProvider) {

    override fun queryMagazines(params: QueryRequestParams): Observable<List<MagazineEntity>> {
        Logger.d("LoadUserMagazinesUseCase.queryMagazines params=" + params)
        // Unlike the nearby variant, the search text travels along with skip and limit.
        return magazineRepository.getUserMagazines(params.parentId, params.skip, params.limit, params.query)
    }

    override fun registerMagazines(params: MagazineListParams): Observable<List<MagazineEntity>> = magazineRepository.registerObserver(params.parentId, params.query)

    companion object
}
