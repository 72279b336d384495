/*
 * Looks up a product name with ShowcaseDataStore.getProductName for the given id string and emits
 * it unchanged, observed on the loadItems scheduler rather than the UseCase2 default.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class RequestBuyProductUseCase(
    schedulerProvider: RxDataSource,
    private val showcaseRepository: ShowcaseDataStore
) : UseCase2<String, String>(observeScheduler = schedulerProvider.loadItems()) {
    override fun buildUseCaseObservable(params: String): Observable<String> {
        return showcaseRepository.getProductName(params)
    }
}
