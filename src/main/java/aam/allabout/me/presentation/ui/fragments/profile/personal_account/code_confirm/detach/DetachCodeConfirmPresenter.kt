/*
 * Confirms detaching an Ethereum wallet with a code. The fragment stores the wallet address first;
 * the resend request and the verify request both read it. The verify result reaches the view in
 * one of three ways: a CodeLengthInfo when it is true, WRONG_CODE when it is false, or a mapped
 * ErrorCode when the request fails. setEthereumWallet must run before getResendObservable or
 * onCodeSubmitted, since both read the lateinit address.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.detach

import all.me.app.domain.usecase.currency.RequestWalletDisconnectUseCase
import all.me.app.domain.usecase.currency.PerformWalletDisconnectUseCase
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmPresenter
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeLengthInfo
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class DetachCodeConfirmPresenter(
    private val detachWalletUseCase: RequestWalletDisconnectUseCase,
    private val confirmDetachWalletUseCase: PerformWalletDisconnectUseCase
) : CodeConfirmPresenter<DetachContract.DetachView>(),
    DetachContract.DetachPresenter {

    /**
     * getEthereumWallet, and through it both requests, throw UninitializedPropertyAccessException
     * if this is read before setEthereumWallet.
     */
    private lateinit var ethereumWallet: String

    override fun setEthereumWallet(value: String) {
        ethereumWallet = value
    }

    override fun getEthereumWallet(): String {
        return ethereumWallet
    }

    override fun getCodeMaxLength(): Int {
        return CODE_LENGTH
    }

    /**
     * Builds the disconnect request for the stored address and returns the observable without
     * subscribing to it.
     */
    override fun getResendObservable(): Observable<String> {
        val detachParams = RequestWalletDisconnectUseCase.WalletAddressParams(getEthereumWallet())
        return detachWalletUseCase.execute(detachParams)
    }

    /**
     * Pairs the stored address with the entered code. A Boolean result goes to
     * onConfirmDetachWalletNext and a failure goes to onConfirmDetachWalletError, and the
     * subscription is passed to subscribeToResend.
     */
    override fun onCodeSubmitted(code: String) {
        val verifyParams = PerformWalletDisconnectUseCase.PerformWalletDisconnectParams(getEthereumWallet(), code)
        subscribeToResend(confirmDetachWalletUseCase.execute(verifyParams)
                                  .subscribe(::onConfirmDetachWalletNext, ::onConfirmDetachWalletError)
                         )
    }

    private fun onConfirmDetachWalletNext(detached: Boolean) {
        Logger.d("DetachCodeConfirmPresenter.onConfirmDetachWalletNext detached=$detached")

        // The view receives the CodeLengthInfo only when the wallet is detached; otherwise it shows
        // the wrong-code error.
        if (detached) {
            view?.sendResult(CodeLengthInfo(getCodeMaxLength()))
        } else {
            view?.onError(ErrorCode.WRONG_CODE)
        }

    }

    /**
     * The failure is logged, then ErrorMapper turns it into an ErrorCode, with this class and
     * method name as context; if no view is attached, nothing is shown.
     */
    private fun onConfirmDetachWalletError(error: Throwable) {
        Logger.e(error, "DetachCodeConfirmPresenter.onConfirmDetachWalletError")
        view?.onError(ErrorMapper.getErrorCode(error, "DetachCodeConfirmPresenter", "onConfirmDetachWalletError"))
    }

    companion object {

        /**
         * getCodeMaxLength returns this value, and it is the value carried by the CodeLengthInfo
         * sent on success.
         */
        private const val CODE_LENGTH     = 3
    }
}
