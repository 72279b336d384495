/*
 * Exposes ShowcaseDataStore.deleteProduct for a single product id as a use case, with its result
 * observed on the scheduler from schedulerProvider.loadItems().
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2

class ProductInShowcaseUseCase(schedulerProvider: RxDataSource,
                               private val showcaseRepository: ShowcaseDataStore) :
        UseCase2<Boolean, String>(observeScheduler = schedulerProvider.loadItems()) {
    override fun buildUseCaseObservable(productId: String) = showcaseRepository.deleteProduct(productId)
}
