/*
 * Confirms a product's status change with a code, then emits the id of the latest transaction.
 * Three repository calls run in sequence: the status update, a product fetch, then the transaction
 * lookup. Each is started for every emission of the step before it.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.net.model.showcase.CodeConfirmRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * Обновить статус товара, используя код подтверждения
 */
class ProductConfigUseCase(
    schedulerProvider: RxDataSource,
    private val showcaseRepository: ShowcaseDataStore,
    private val transactionRepository: TransactionRepository
) : UseCase2<String, ProductConfigUseCase.ProductConfigParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: ProductConfigParams): Observable<String> {
        val body = CodeConfirmRequest(params.code)
        return showcaseRepository.updateProductStatus(params.productId, body)
            .flatMap { showcaseRepository.getProduct(params.productId) }
            .flatMap { transactionRepository.getLatestTransaction() }
            .map { it.id }
    }

    class ProductConfigParams(
        val productId: String,
        val code: String
    )
}
