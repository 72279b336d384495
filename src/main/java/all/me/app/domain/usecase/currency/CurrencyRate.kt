package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.net.model.payment.WalletAmountRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * Asks the repository for the rate of an amount in a currency code. The String result is observed
 * on the UI scheduler.
 */
class CurrencyRate constructor(schedulerProvider: RxDataSource,
                               private val transactionRepository: TransactionRepository) :
        UseCase2<String, CurrencyRate.CurrencyRateParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: CurrencyRateParams): Observable<String> {
        // Uses the same WalletAmountRequest shape as conversion.
        return transactionRepository.confirmWithdraw(WalletAmountRequest(params.code, params.amount))
    }

    class CurrencyRateParams constructor(val code: String, val amount: Double)
}
