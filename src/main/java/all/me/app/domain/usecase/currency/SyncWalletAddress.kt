package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SyncWalletAddress constructor(schedulerProvider: RxDataSource,
                                    private val transactionRepository: TransactionRepository) :
        UseCase2<Boolean, Unit>(observeScheduler = schedulerProvider.loadItems()) {

    /**
     * Asks the repository whether the wallet is ready and passes its Boolean through unchanged on
     * the loadItems() scheduler; the Unit params are unused.
     */
    override fun buildUseCaseObservable(params: Unit): Observable<Boolean> {
        return transactionRepository.isWalletReady()
    }
}
