package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.net.model.payment.WalletAmountRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * Converts an amount in the given currency code. The repository's String result is passed through
 * unparsed and observed on the UI scheduler.
 */
class CurrencyConversion constructor(schedulerProvider: RxDataSource,
                                     private val transactionRepository: TransactionRepository) :
        UseCase2<String, CurrencyConversion.CurrencyConversionParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: CurrencyConversionParams): Observable<String> {
        // Code and amount go into WalletAmountRequest in this order.
        return transactionRepository.createTransaction(WalletAmountRequest(params.code, params.amount))
    }

    class CurrencyConversionParams constructor(val code: String, val amount: Double)
}
