/*
 * Emits the Booleans from the repository's isEthWalletReady on the loadItems scheduler, taking no
 * parameters.
 */
package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SyncWalletInfoUseCase(schedulerProvider: RxDataSource, private val transactionRepository: TransactionRepository) : UseCase2<Boolean, Unit>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: Unit): Observable<Boolean> {
        return transactionRepository.isEthWalletReady()
    }
}
