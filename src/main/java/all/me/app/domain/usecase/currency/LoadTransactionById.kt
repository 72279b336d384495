/*
 * Loads one transaction by its String id and maps it to the Transaction model with
 * TransactionMapper.toModel. Unlike LoadTransaction, it passes both the loadCount() and
 * loadItems() schedulers positionally to UseCase2.
 */
package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.domain.mapper.TransactionMapper as TransactionEntityDataMapper
import all.me.app.model.Transaction
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class LoadTransactionById constructor(schedulerProvider: RxDataSource,
                                      private val repository: TransactionRepository) :
        UseCase2<Transaction, String>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {


    /**
     * params is the id itself and is handed to getTransaction unchanged.
     */
    override fun buildUseCaseObservable(params: String): Observable<Transaction> {
        return repository.getTransaction(params)
                .map { TransactionEntityDataMapper.toModel(it) }
    }
}
