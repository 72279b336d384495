/*
 * Syncs hot magazines through the magazine repository and reports each result as a Meta.
 */
package all.me.app.domain.usecase.hot

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.query.QueryRequestParams
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.locale.LocaleUtils2
import io.reactivex.functions.Function
import io.reactivex.Observable

class SyncHotMagazineUseCase(private val repository: IMagazineRepository) :
        UseCase2<Meta, QueryRequestParams>() {


    /**
     * The params are not read; the sync always asks for 20 items with a null second argument in
     * the default language.
     */
    override fun buildUseCaseObservable(params: QueryRequestParams): Observable<Meta> =
            repository.syncHotMagazines(20, null, LocaleUtils2.defaultLanguage).map(SyncHotMagazineMapper)

    /**
     * The repository's Boolean is not inspected: each emission, true or false, becomes a new
     * Meta(), so callers learn only that the sync emitted.
     */
    object SyncHotMagazineMapper : Function<Boolean, Meta> {
        override fun apply(it: Boolean): Meta = toMeta(it)

        fun toMeta(it: Boolean) = Meta()
    }
}
