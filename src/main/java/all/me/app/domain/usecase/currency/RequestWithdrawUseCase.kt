/*
 * Wraps the repository's withdrawal request as a use case, handing the params' type and amount to
 * requestWithdraw and passing its String results on, observed on the scheduler from loadItems.
 */
package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class RequestWithdrawUseCase(schedulerProvider: RxDataSource, private val transactionRepository: TransactionRepository) :
    UseCase2<String, RequestWithdrawUseCase.RequestWithdrawParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: RequestWithdrawParams): Observable<String> {
        // The repository takes the type first, the reverse of the params' constructor order.
        return transactionRepository.requestWithdraw(params.type, params.amount)
    }

    class RequestWithdrawParams(val amount: String, val type:String = "email")
}
