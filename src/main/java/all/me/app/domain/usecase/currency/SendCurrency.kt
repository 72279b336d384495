/*
 * Sends an amount of currency to a target. It normalises the amount text and asks the repository
 * for a signed transaction, returning its String unparsed on the loadItems() scheduler.
 */
package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SendCurrency constructor(schedulerProvider: RxDataSource,
                               private val transactionRepository: TransactionRepository) :
        UseCase2<String, SendCurrency.SendCurrencyParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: SendCurrencyParams): Observable<String> {
        // Replaces every comma with a dot so a decimal comma is accepted: "1,5" becomes "1.5".
        val amount = params.amount.replace(',', '.')
        return transactionRepository.getSignedTransaction(params.type, params.target, amount)
    }

    /**
     * type defaults to "email" but comes before the required parameters, so callers must use named
     * arguments to omit it.
     */
    class SendCurrencyParams constructor(val type: String = "email", val target: String, val amount: String)
}
