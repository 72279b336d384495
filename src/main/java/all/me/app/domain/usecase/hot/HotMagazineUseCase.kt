/*
 * Supplies hot magazines to the magazine list use case as a one-shot query and as a registration
 * stream, both keyed only by LocaleUtils2.defaultLanguage.
 */
package all.me.app.domain.usecase.hot

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.db_entity.MagazineEntity
import all.me.app.domain.query.QueryRequestParams
import all.me.app.domain.usecase.magazine.MagazineListUseCase
import all.me.core.domain.RxDataSource
import all.me.core.locale.LocaleUtils2
import io.reactivex.Observable

class HotMagazineUseCase(schedulerProvider: RxDataSource,
                         private val magazineRepository: IMagazineRepository) :
        MagazineListUseCase(schedulerProvider) {


    /**
     * The query params are not read: the repository is always asked for 20 magazines with a null
     * second argument, so paging fields in params have no effect here.
     */
    override fun queryMagazines(params: QueryRequestParams): Observable<List<MagazineEntity>> =
            magazineRepository.getHotMagazines(20, null, LocaleUtils2.defaultLanguage)

    /**
     * Like the query, the registration ignores its params and depends only on the language.
     */
    override fun registerMagazines(params: MagazineListParams): Observable<List<MagazineEntity>> {
        return magazineRepository.getHotMagazinesObserver(LocaleUtils2.defaultLanguage)
    }
}
