/*
 * Drives code confirmation of a product purchase. It keeps the product name, amount and id set by
 * the fragment, asks for a new code by repeating the purchase request, and on submit sends the
 * code with the id to the confirm use case. A successful confirm yields a transaction id that goes
 * back to the view as a result; failures are mapped to an error code for the view.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.product

import all.me.app.domain.usecase.showcase.ProductCodeUseCase
import all.me.app.domain.usecase.showcase.RequestBuyProductUseCase
import all.me.app.net.error.ErrorMapper
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmPresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.transfer.TransferCodeConfirmResult
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ProductCodeConfirmPresenter(
        private val confirmBuyProductUseCase: ProductCodeUseCase,
        private val requestBuyProductUseCase: RequestBuyProductUseCase) : CodeConfirmPresenter<ProductCodeConfirmContract.ViewContract>(), ProductCodeConfirmContract.PresenterContract {

    companion object {
    }

    /**
     * These are lateinit, so reading any of them before the fragment's onInit sets them throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var name: String
    override lateinit var amount: String
    private lateinit var productId: String

    override fun getCodeMaxLength(): Int = 4

    override fun setProductId(productId: String) {
        this.productId = productId
    }

    fun getProductId(): String {
        return productId
    }


    /**
     * Resending a code re-runs the purchase request for the same product id.
     */
    override fun getResendObservable(): Observable<String> {
        return requestBuyProductUseCase.execute(getProductId())
    }

    override fun onCodeSubmitted(code: String) {
        view?.navigateBack()
        val request = confirmBuyProductUseCase.execute(ProductCodeUseCase.ProductCodeParams(code, getProductId()))
                .doOnEach {
                    view?.detachView()
                }

        // Registered through addDisposable, so the request is held with the presenter's other
        // subscriptions.
        addDisposable(request
                .subscribe(
                        Consumer(::onConfirmBuyProductNext),
                        Consumer(::onConfirmBuyProductError)
                ))
    }

    private fun onConfirmBuyProductNext(transactionId: String) {
        Logger.d("BuyProductCodeConfirmPresenter.onConfirmBuyProductNext transactionId=$transactionId" )
        view?.onRetry()
        val result = TransferCodeConfirmResult(getCodeMaxLength(), transactionId)
        view?.sendResult(result)
    }

    private fun onConfirmBuyProductError(e: Throwable) {
        Logger.e(e, "BuyProductCodeConfirmPresenter.onConfirmBuyProductError")
        view?.onError(ErrorMapper.getErrorCode(e, "BuyProductCodeConfirmPresenter", "onConfirmBuyProductError"))
    }

}
