/*
 * Emits the slug that ShowcaseDataStore.getProductSlug returns for the given string, with results
 * observed on the loadItems scheduler instead of the UseCase2 default.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ReturnProductUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ShowcaseDataStore
) : UseCase2<String, String>(observeScheduler = schedulerProvider.loadItems()) {
    override fun buildUseCaseObservable(params: String): Observable<String> {
        return repository.getProductSlug(params)
    }
}
