/*
 * Drives the withdrawal code check. getResendObservable asks RequestWithdrawUseCase for a new code
 * for the stored amount. onCodeSubmitted confirms the code with ConfirmWithdrawUseCase and
 * forwards either the transaction id or a mapped error code to the view. ethereumWallet and amount
 * are set by the fragment before use.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.withdrawal

import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmPresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.transfer.TransferCodeConfirmResult
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.withdrawal.WithdrawalContract.PresenterContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.withdrawal.WithdrawalContract.ViewContract
import all.me.app.domain.usecase.currency.ConfirmWithdrawUseCase
import all.me.app.domain.usecase.currency.RequestWithdrawUseCase
import all.me.app.net.error.ErrorMapper
import all.me.core.utils.AmountFormatter
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class WithdrawalCodeConfirmPresenter(private val withdrawalUseCase:RequestWithdrawUseCase,
                                     private val confirmWithdrawUseCase:ConfirmWithdrawUseCase): CodeConfirmPresenter<ViewContract>(), PresenterContract {

    /**
     * Always 1 here, and the same value is also the first field of the result sent on success.
     */
    override fun getCodeMaxLength(): Int = codeMaxLength
    override lateinit var ethereumWallet:String
    override lateinit var amount:String

    /**
     * The amount is sent as the raw string, unparsed.
     */
    override fun getResendObservable(): Observable<String> {
        return withdrawalUseCase.execute(RequestWithdrawUseCase.RequestWithdrawParams(amount))
    }

    override fun onCodeSubmitted(code: String) {
        // Only here is the amount string parsed, for the confirm call.
        val params = ConfirmWithdrawUseCase.ConfirmWithdrawParams(code, AmountFormatter.parseAmount(amount))
        // Registering the subscription with addDisposable hands its disposal to the base
        // presenter.
        addDisposable(confirmWithdrawUseCase.execute(params).subscribe(this::onConfirmWithdrawalNext,this::onConfirmWithdrawalError))
    }

    private fun onConfirmWithdrawalNext(transactionId: String){
        Logger.d("WithdrawalCodeConfirmPresenter.onConfirmWithdrawalNext transactionId="+transactionId)
        // When no view is attached, the safe call drops the result.
        view?.sendResult(TransferCodeConfirmResult(getCodeMaxLength(), transactionId))
    }
    private fun onConfirmWithdrawalError(e: Throwable){
        Logger.e(e,"WithdrawalCodeConfirmPresenter.onConfirmWithdrawalError")
        // The error is reduced to a code, tagged with presenter and method names.
        view?.onError(ErrorMapper.getErrorCode(e,"WithdrawalCodeConfirmPresenter", "onConfirmWithdrawalError"))
    }

    companion object {
        private val codeMaxLength = 1
    }
}
