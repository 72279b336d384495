package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.net.model.payment.WalletAmountRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * Creates a transaction of an amount, confirmed by the given code. The repository's String result is passed through
 * unparsed and observed on the UI scheduler.
 */
class CreateTransactionUseCase constructor(schedulerProvider: RxDataSource,
                                     private val transactionRepository: TransactionRepository) :
        UseCase2<String, CreateTransactionUseCase.CreateTransactionParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: CreateTransactionParams): Observable<String> {
        // Code and amount go into WalletAmountRequest in this order.
        return transactionRepository.createTransaction(WalletAmountRequest(params.code, params.amount))
    }

    class CreateTransactionParams constructor(val code: String, val amount: Double)
}
