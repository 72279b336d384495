/*
 * Fetches the latest transaction from the repository and maps each emitted entity to the app's
 * Transaction model with TransactionMapper.toModel, observed on the loadItems() scheduler.
 */
package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.domain.mapper.TransactionMapper as TransactionEntityDataMapper
import all.me.app.model.Transaction
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class LoadTransaction constructor(schedulerProvider: RxDataSource,
                                  private val mTransactionRepository: TransactionRepository) :
        UseCase2<Transaction, Unit?>(observeScheduler = schedulerProvider.loadItems()) {


    /**
     * params is a nullable Unit and is ignored, so null is accepted; toModel runs once per
     * emission.
     */
    override fun buildUseCaseObservable(params: Unit?): Observable<Transaction> {
        return mTransactionRepository.getLatestTransaction().map {
            TransactionEntityDataMapper.toModel(it)
        }
    }
}
