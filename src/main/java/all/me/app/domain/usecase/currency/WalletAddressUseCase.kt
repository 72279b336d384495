/*
 * Supplies the wallet address from the repository through UseCase3's two hooks, both taking Unit.
 * buildObservable reads getWalletAddress and buildRegisterObservable reads getWalletAddressRecord.
 * Both schedulers go to the base class.
 */
package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.db_entity.WalletAddress
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class WalletAddressUseCase constructor(schedulerProvider: RxDataSource,
                                       private val transactionRepository: TransactionRepository) :
        UseCase3<WalletAddress, Unit, Unit>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildObservable(params: Unit): Observable<WalletAddress> {
        return transactionRepository.getWalletAddress()
    }

    /**
     * Uses the Record variant rather than getWalletAddress and emits WalletAddress without
     * mapping.
     */
    override fun buildRegisterObservable(params: Unit): Observable<WalletAddress> {
        return transactionRepository.getWalletAddressRecord()
    }
}
