package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.db_entity.MagazineEntity
import all.me.app.domain.query.QueryRequestParams
import all.me.core.domain.RxDataSource
import com.b.a.f
import io.reactivex.m

class LoadUserMagazinesUseCase(
        schedulerProvider: RxDataSource,
        private val magazineRepository: IMagazineRepository
) : MagazineListUseCase(schedulerProvider) {

    override fun queryMagazines(params: QueryRequestParams): m<List<MagazineEntity>> {
        f.a("LoadUserMagazinesUseCase.queryMagazines params=" + params)
        // Query text is passed with the page window, so results are filtered.
        return magazineRepository.getUserMagazines(params.parentId, params.skip, params.limit, params.query)
    }

    /**
     * The observer also receives the query, so the observed list matches the filtered fetch.
     */
    override fun registerMagazines(params: MagazineListParams): m<List<MagazineEntity>> = magazineRepository.registerObserver(params.parentId, params.query)

    companion object
}
