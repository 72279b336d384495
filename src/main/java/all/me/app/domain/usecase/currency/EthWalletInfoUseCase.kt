/*
 * Supplies Ethereum wallet info from the repository through UseCase3's two build hooks, both
 * taking Unit. buildObservable reads getEthWalletInfo and buildRegisterObservable reads
 * getEthWalletInfoRecord. Both the loadCount() and loadItems() schedulers go to the base class.
 */
package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.db_entity.EthWalletInfo
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class EthWalletInfoUseCase constructor(schedulerProvider: RxDataSource,
                                       private val transactionRepository: TransactionRepository) :
        UseCase3<EthWalletInfo, Unit, Unit>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildObservable(params: Unit): Observable<EthWalletInfo> {
        return transactionRepository.getEthWalletInfo()
    }

    /**
     * Reads the Record variant rather than getEthWalletInfo, and applies no mapping, so callers
     * get EthWalletInfo as the repository emits it.
     */
    override fun buildRegisterObservable(params: Unit): Observable<EthWalletInfo> {
        return transactionRepository.getEthWalletInfoRecord()
    }
}
