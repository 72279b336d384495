/*
 * Drives the code-confirmation step of a product return. The product id, name and amount are
 * assigned from outside before use. A resend calls the return use case again with that id. A
 * submitted code goes with the id to the confirmation use case. Success logs the transaction id
 * and sends it to the view as a result; failure is logged and mapped to a NetworkException for the
 * view.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.return_product

import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmPresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.transfer.TransferCodeConfirmResult
import all.me.app.domain.usecase.showcase.ProductConfigUseCase
import all.me.app.domain.usecase.showcase.ReturnProductUseCase
import all.me.app.net.error.ErrorMapper
import all.me.core.net.exception.NetworkException
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class ReturnProductCodeConfirmPresenter(
    private val returnProductUseCase: ReturnProductUseCase,
    private val confirmReturnProductUseCase: ProductConfigUseCase
) : CodeConfirmPresenter<ReturnProductContract.ReturnProductView>(),
    ReturnProductContract.ReturnProductPresenter {

    /**
     * These are lateinit and set in ReturnProductFragment.onInit; reading one before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var productId: String
    override lateinit var productName: String
    override lateinit var amount: String
    /**
     * The same number is also the first value of the result sent on success.
     */
    override fun getCodeMaxLength() = 5

    // Requesting a new code repeats the return request for the same product
    override fun getResendObservable(): Observable<String>

        {
            return returnProductUseCase.execute(productId)
        }

    override fun onCodeSubmitted(code: String) {
        val params = ProductConfigUseCase.ProductConfigParams(productId, code)
        // The request pairs the stored productId with the entered code.
        val confirmation = confirmReturnProductUseCase.execute(params)
        // The subscription goes to the base presenter's subscribeToResend rather than being kept
        // here.
        subscribeToResend(
            confirmation.subscribe(::onConfirmReturnProductNext, ::onConfirmReturnProductError))
    }
    private fun onConfirmReturnProductNext(transactionId: String) {
        Logger.d(
            "ReturnProductCodeConfirmPresenter.onConfirmReturnProductNext transactionId=$transactionId"
        )
        // A detached view is null, so both calls are skipped; when present, onRetry runs before
        // the result is sent.
        view?.onRetry()
        view?.sendResult(TransferCodeConfirmResult(getCodeMaxLength(), transactionId))
    }

    private fun onConfirmReturnProductError(e: Throwable) {
        Logger.e(
            e, "ReturnProductCodeConfirmPresenter.onConfirmReturnProductError"
        )
        // The cast needs ErrorMapper.getErrorCode to return a NetworkException, or this handler
        // itself throws.
        view?.onError(
            ErrorMapper.getErrorCode(e, "ReturnProductCodeConfirmPresenter",
                "onConfirmReturnProductError") as NetworkException)
    }

    companion object
}
