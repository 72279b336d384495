/*
 * Fetches transaction status from the repository for a query, limit and GIF flag. Each emitted
 * result is mapped to a Meta model through DataMapper and observed on the loadItems scheduler.
 */
package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.core.ad.Meta
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.Observable

class SyncTransactionsUseCase(schedulerProvider: RxDataSource, private val transactionRepository: TransactionRepository) :
    UseCase2<Meta, SyncTransactionsUseCase.TransactionListParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: TransactionListParams): Observable<Meta> {
        return transactionRepository.getTransactionStatus(params.query, params.limit, params.includeGifs).map { DataMapper.toModel(it) }
    }

    /**
     * With no arguments, the query is null, the limit is 20 and includeGifs is false.
     */
    class TransactionListParams(val query: String? = null, val limit: Int = 20, val includeGifs: Boolean = false)
}
