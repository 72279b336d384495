/*
 * Supplies the magazine list flow with all magazines. It provides a paged repository query using
 * skip, limit and the search text, plus a registered repository observer for the same search text.
 * Both repository calls pass false as their last argument.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.db_entity.MagazineEntity
import all.me.app.domain.query.QueryRequestParams
import all.me.core.domain.RxDataSource
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class LoadMagazinesUseCase constructor(
        schedulerProvider: RxDataSource,
        private val magazineRepository: IMagazineRepository
) : MagazineListUseCase(schedulerProvider) {

    override fun queryMagazines(params: QueryRequestParams): Observable<List<MagazineEntity>> {
        Logger.d("LoadAllMagazinesUseCase.queryMagazines params=$params")
        return magazineRepository.getAllMagazines(params.skip, params.limit, params.query, false);
    }

    override fun registerMagazines(params: MagazineListUseCase.MagazineListParams): Observable<List<MagazineEntity>> {
        return magazineRepository.registerObserver(params.query, false);
    }

    companion object
}
