/*
 * Turns a code and a Float amount into a Charge through Charge.create. It hands that Charge to the
 * repository's createAccountTransaction and returns its Boolean untouched, observed on the
 * loadItems() scheduler.
 */
package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.net.model.payment.Charge
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class CreateAccountTransactionUseCase constructor(schedulerProvider: RxDataSource,
                                       private val mTransactionRepository: TransactionRepository) :
        UseCase2<Boolean, CreateAccountTransactionUseCase.CreateAccountTransactionParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: CreateAccountTransactionParams): Observable<Boolean> {
        return mTransactionRepository.createAccountTransaction(Charge.create(params.code, params.amount))
    }

    /**
     * As a data class, two params with the same code and amount are equal and hash alike. amount
     * is a Float here, while CreateTransactionParams uses a Double.
     */
    data class CreateAccountTransactionParams constructor(val code: String, val amount: Float)
}
