/*
 * Supplies the nearby variant of the magazine list: paged queries go to the repository's nearby
 * lookup, and the parent class maps the resulting entities to models.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.db_entity.MagazineEntity
import all.me.app.domain.query.QueryRequestParams
import all.me.core.domain.RxDataSource
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class LoadNearbyMagazinesUseCase(
        schedulerProvider: RxDataSource,
        private val magazineRepository: IMagazineRepository

) : MagazineListUseCase(schedulerProvider) {

    override fun queryMagazines(params: QueryRequestParams): Observable<List<MagazineEntity>> {
        // Logs the whole params object at debug level before each paged query.
        Logger.d("LoadNearbyMagazinesUseCase.queryMagazines params=" + params)
        // Skip and limit are passed through unchanged, so paging math stays with the caller.
        return magazineRepository.getNearbyMagazines(params.parentId, params.skip, params.limit)
    }

    /**
     * Only parentId is forwarded; the query text of the params does not affect which nearby
     * magazines are observed.
     */
    override fun registerMagazines(params: MagazineListParams): Observable<List<MagazineEntity>> = magazineRepository.registerNearbyMagazinesObserver(params.parentId)

    companion object
}
