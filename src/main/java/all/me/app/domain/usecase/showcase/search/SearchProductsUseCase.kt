/*
 * Turns showcase data-store results into Product lists along two paths: a paged search by skip,
 * limit and query, and a lookup by query alone through getProductsByFlag. Both paths pass the same
 * forceRefresh flag, read when the observable is built, so it must be set before building.
 */
package all.me.app.domain.usecase.showcase.search

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.domain.mapper.ProductMapper
import all.me.app.domain.query.QueryRequestParams
import all.me.app.model.product.Product
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class SearchProductsUseCase(
        schedulerProvider: RxDataSource,
        private val repository: ShowcaseDataStore
)
    : UseCase3<List<Product>, QueryRequestParams, SearchProductsUseCase.SearchParams>(schedulerProvider.loadCount()) {

    /**
     * Stays set across later builds until changed again; the value is captured when an observable
     * is built, not when it is subscribed.
     */
    private var forceRefresh: Boolean = false

    fun setForceRefresh(forceRefresh: Boolean) {
        this.forceRefresh = forceRefresh
    }

    override fun buildObservable(params: QueryRequestParams): Observable<List<Product>> {
        return repository
                .getProducts(params.skip, params.limit, params.query, forceRefresh)
                .map { ProductMapper.toModels(it) }
    }

    override fun buildRegisterObservable(params: SearchParams): Observable<List<Product>> {
        return repository
                .getProductsByFlag(params.query, forceRefresh)
                .map { ProductMapper.toModels(it) }
    }

    class SearchParams(private val parentId: String, val query: String)
}
