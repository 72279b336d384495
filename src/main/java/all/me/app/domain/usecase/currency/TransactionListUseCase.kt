/*
 * Provides lists of transactions mapped to the app model through UseCase3's two hooks.
 * buildObservable pages through getTransactionPage with an offset and limit.
 * buildRegisterObservable reads the full getTransactions stream. Both map with
 * TransactionMapper.toModels.
 */
package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.domain.mapper.TransactionMapper as TransactionEntityDataMapper
import all.me.app.model.Transaction
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class TransactionListUseCase constructor(schedulerProvider: RxDataSource,
                                         private val transactionRepository: TransactionRepository) :
        UseCase3<List<Transaction>, TransactionListUseCase.PageParams, Unit>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    /**
     * offset and limit go to the repository in that order; the defaults fetch the first 20
     * entries.
     */
    override fun buildObservable(params: PageParams): Observable<List<Transaction>> {
        return transactionRepository.getTransactionPage(params.offset, params.limit)
                .map { TransactionEntityDataMapper.toModels(it) }
    }

    /**
     * Takes no paging, so every emission is the repository's whole transaction list mapped at
     * once.
     */
    override fun buildRegisterObservable(params: Unit): Observable<List<Transaction>> {
        return transactionRepository.getTransactions()
                .map { TransactionEntityDataMapper.toModels(it) }
    }

    /**
     * offset 40 with limit 20 asks for the third page of 20.
     */
    class PageParams constructor(val offset: Int = 0, val limit: Int = 20)
}
