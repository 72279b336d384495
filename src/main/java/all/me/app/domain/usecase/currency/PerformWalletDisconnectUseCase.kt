package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.net.model.payment.DisconnectWalletRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * Disconnects an Ethereum wallet, confirmed with a code. The result is delivered on the UI scheduler, and true
 * or false comes straight from the repository.
 */
class PerformWalletDisconnectUseCase constructor(schedulerProvider: RxDataSource,
                                       private val transactionRepository: TransactionRepository) :
        UseCase2<Boolean, PerformWalletDisconnectUseCase.PerformWalletDisconnectParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: PerformWalletDisconnectParams): Observable<Boolean> {
        // The wallet and code travel in a DisconnectWalletRequest, the same request type the
        // repository's disconnect call takes.
        return transactionRepository.performWalletDisconnect(DisconnectWalletRequest(
                address = params.ethereumWallet,
                code = params.code
        ))
    }

    class PerformWalletDisconnectParams constructor(val ethereumWallet: String, val code: String)
}
