/*
 * Asks the repository to start disconnecting a wallet address, and returns the repository's String
 * unparsed on the loadItems() scheduler.
 */
package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class RequestWalletDisconnectUseCase constructor(schedulerProvider: RxDataSource,
                                       private val mTransactionRepository: TransactionRepository) :
        UseCase2<String, RequestWalletDisconnectUseCase.WalletAddressParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: WalletAddressParams): Observable<String> {
        // Type goes first and address second, the reverse of the WalletAddressParams constructor
        // order.
        return mTransactionRepository.requestWalletDisconnect(params.type, params.address)
    }

    /**
     * type defaults to "email", so WalletAddressParams("0xabc") sends type "email" and address
     * "0xabc".
     */
    class WalletAddressParams constructor(val address: String, val type: String = "email")
}
