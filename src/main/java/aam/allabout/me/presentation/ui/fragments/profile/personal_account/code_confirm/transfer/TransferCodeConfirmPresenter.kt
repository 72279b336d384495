/*
 * Runs the transfer confirmation for the fragment. The recipient is stored here by the fragment. A
 * resend calls SendCurrency with the recipient's id and raw amount, and a submitted code calls
 * CreateTransactionUseCase with the code and the parsed amount. On success the presenter logs,
 * tells the view to retry and sends a TransferCodeConfirmResult; on failure it maps the error to a
 * code for the view.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.transfer

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmPresenter
import all.me.app.domain.usecase.currency.CreateTransactionUseCase
import all.me.app.domain.usecase.currency.SendCurrency
import all.me.app.net.error.ErrorMapper
import all.me.core.utils.AmountFormatter

class TransferCodeConfirmPresenter(
    private val requestTransactionUseCase: SendCurrency,
    private val confirmTransactionUseCase: CreateTransactionUseCase
) : CodeConfirmPresenter<TransferCodeConfirmContract.View>(), TransferCodeConfirmContract.Presenter {

    companion object {
        private const val MAX_ATTEMPTS = 2
    }

    /**
     * Reading this property before setRecipientInfo throws UninitializedPropertyAccessException,
     * so each use of the recipient relies on the fragment's onInit having run.
     */
    private lateinit var recipientInfo: RecipientInfo

    override fun setRecipientInfo(recipientInfo: RecipientInfo) {
        this.recipientInfo = recipientInfo
    }

    override fun getRecipientInfo() = recipientInfo

    /**
     * The code length given to the base presenter is this constant, 2. The same value also goes
     * into the result on success.
     */
    override fun getCodeMaxLength() = MAX_ATTEMPTS

    override fun getResendObservable(): io.reactivex.Observable<String> {
        return requestTransactionUseCase.execute(SendCurrency.SendCurrencyParams(target = getRecipientInfo().id, amount = getRecipientInfo().amount))
    }

    override fun onCodeSubmitted(code: String) {
        // The confirm subscription goes through the base presenter's subscribeToResend. The amount
        // string is parsed with AmountFormatter here, while the resend path passes it unparsed.
        subscribeToResend(
            confirmTransactionUseCase
                .execute(CreateTransactionUseCase.CreateTransactionParams(code = code, amount = AmountFormatter.parseAmount(getRecipientInfo().amount)))
                .subscribe(::onConfirmTransactionNext, ::onConfirmTransactionError)
        )
    }

    private fun onConfirmTransactionNext(transactionId: String) {
        com.orhanobut.logger.Logger.d("TransferCodeConfirmPresenter.onConfirmTransactionNext transactionId=$transactionId")
        // view is nullable, so if no view is attached, neither callback reaches the screen. Only
        // the log line still runs.
        view?.onRetry()

        val result = TransferCodeConfirmResult(MAX_ATTEMPTS, transactionId)
        view?.sendResult(result)
    }

    private fun onConfirmTransactionError(e: Throwable) {
        com.orhanobut.logger.Logger.e(e, "TransferCodeConfirmPresenter.onConfirmTransactionError")
        view?.onError(ErrorMapper.getErrorCode(e, "TransferCodeConfirmPresenter", "onConfirmTransactionError"))
    }
}
