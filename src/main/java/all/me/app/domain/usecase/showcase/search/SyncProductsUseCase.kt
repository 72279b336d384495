/*
 * Fetches a page of showcase products from the data store and maps the response into a Meta model.
 * The request passes skip, limit and query, plus a location built from the coordinates and the
 * forceRefresh flag set beforehand.
 */
package all.me.app.domain.usecase.showcase.search

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.domain.query.QueryRequestParams
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import all.me.core.utils.combineTwo
import io.reactivex.Observable

class SyncProductsUseCase constructor(private val repository: ShowcaseDataStore)
    : UseCase2<Meta, QueryRequestParams>() {

    private var forceRefresh: Boolean = false

    fun setForceRefresh(forceRefresh: Boolean) {
        this.forceRefresh = forceRefresh
    }

    override fun buildUseCaseObservable(params: QueryRequestParams): Observable<Meta> {
        // Longitude goes first, then latitude. For example, lat 52.5 and lng 13.4 give [13.4,
        // 52.5].
        val location = combineTwo(params.lat, params.lng) { lat, lng -> listOf(lng, lat) }
        return repository
                .fetchProducts(params.skip, params.limit, params.query, location, forceRefresh)
                .map { DataMapper.toModel(it) }
    }
}
