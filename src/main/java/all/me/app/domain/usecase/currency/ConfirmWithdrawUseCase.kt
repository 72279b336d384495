package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.net.model.payment.WalletAmountRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * Confirms a withdrawal of an amount with the given code. The String result is observed
 * on the UI scheduler.
 */
class ConfirmWithdrawUseCase constructor(schedulerProvider: RxDataSource,
                               private val transactionRepository: TransactionRepository) :
        UseCase2<String, ConfirmWithdrawUseCase.ConfirmWithdrawParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: ConfirmWithdrawParams): Observable<String> {
        // Uses the same WalletAmountRequest shape as CreateTransactionUseCase.
        return transactionRepository.confirmWithdraw(WalletAmountRequest(params.code, params.amount))
    }

    class ConfirmWithdrawParams constructor(val code: String, val amount: Double)
}
