/*
 * Submits a confirmation code for a product and emits the String the repository returns. Results
 * are observed on the loadItems scheduler.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.net.model.showcase.CodeConfirmRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * Обновить статус заказа, используя код подтверждения
 */
class ProductCodeUseCase(
    schedulerProvider: RxDataSource,
    private val showcaseRepository: ShowcaseDataStore
) : UseCase2<String, ProductCodeUseCase.ProductCodeParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: ProductCodeParams): Observable<String> {
        // Only the code goes into the CodeConfirmRequest body, and productId travels as a separate
        // argument. ProductCodeParams takes code first, so positional callers must keep that
        // order.
        val body = CodeConfirmRequest(params.code)
        return showcaseRepository.createProductStatus(params.productId, body)
    }

    class ProductCodeParams(
        val code: String,
        val productId: String
    )
}
