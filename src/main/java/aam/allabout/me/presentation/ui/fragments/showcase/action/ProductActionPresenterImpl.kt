/*
 * Turns product menu actions and like clicks into use-case calls and routes each result or failure
 * back to the attached view. onActionItemClicked picks a branch by comparing the clicked item with
 * UiBoxActionType values; delete and report start Rx subscriptions, while copy link and open
 * profile act at once. Every subscription is registered through addDisposable so the base
 * presenter holds it. The like flow also keeps its own disposable field so that a newer like
 * request cancels the older one.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.action

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.action.ProductActionContract.ProductActionPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.action.ProductActionContract.ProductActionView
import all.me.app.domain.usecase.complaint.ComplainUseCase
import all.me.app.domain.usecase.showcase.LikeProductUseCase
import all.me.app.domain.usecase.showcase.RemoveProductFromShowcaseUseCase
import all.me.app.model.product.Product
import all.me.app.model.utils.isLiked
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.ui.widgets.uibox.UiBoxActionType
import all.me.core.net.exception.NetworkException
import all.me.core.ui.widgets.uibox.UiBoxItem
import com.orhanobut.logger.Logger
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread

class ProductActionPresenterImpl(
        private val removeMyProductUseCase: RemoveProductFromShowcaseUseCase,
        private val complainUseCase: ComplainUseCase,
        private val likeProductUseCase: LikeProductUseCase

) : KoinMvpPresenter<ProductActionView>(), ProductActionPresenter {
    /**
     * Holds only the latest like subscription; onLikeClicked disposes it before replacing it.
     */
    private var disposable: Disposable? = null

    override fun onActionItemClicked(product: Product, actionType: UiBoxItem) {
        when {
            // Nothing is removed unless the view invokes the callback passed to
            // runWithConfirmation; a missing view (view == null) skips both the confirmation and
            // the removal.
            actionType == UiBoxActionType.DELETE -> {
                view?.runWithConfirmation {
                    val disposable = removeMyProductUseCase.execute(product.id)
                            .subscribe(::onRemoveMyProductNext, Consumer<Throwable> { showError(it, "DeleteProduct") })
                    addDisposable(disposable)
                }
            }
            actionType == UiBoxActionType.COPY_LINK -> view?.copyLink(product.id)

            actionType == UiBoxActionType.REPORT -> {
                // The complaint is filed against the product id under the "products" kind; the
                // result calls onComplainNext and a failure reports "ReportProduct" through
                // showError.
                val params = ComplainUseCase.ComplainParams(product.id, "products", 0)
                val disposable = complainUseCase.execute(params)
                        .subscribe(::onComplainNext, Consumer<Throwable> { showError(it, "ReportProduct") })
                addDisposable(disposable)
            }
            actionType == UiBoxActionType.OPEN_PROFILE -> {
                mvpDelegate.openProfile(product.author.id)
            }
            else -> Logger.e("ProductActionPresenter.onActionItemClicked: uncaught action type, actionType=$actionType")

        }
    }

    override fun onLikeClicked(product: Product) {
        // Disposing first means a rapid second tap drops the first request's result, so only the
        // newest response reaches the view.
        disposable?.dispose()
        // The requested state is the opposite of the product's current one: a liked product sends
        // false, an unliked one sends true.
        disposable = likeProductUseCase.execute(LikeProductUseCase.LikeParams(product.id, !product.isLiked()))
                .observeOn(mainThread(), true)
                .subscribe(::onLikeProductNext, ::onLikeError)
        addDisposable(disposable!!)
    }

    private fun onRemoveMyProductNext(result: Boolean) {
        view?.onProductRemoved()
    }

    private fun onComplainNext(result: Boolean) {
        view?.onComplainSuccess()
    }

    /**
     * The product returned by the like use case is passed unchanged to view.showRetry.
     */
    private fun onLikeProductNext(product: Product) {
        view?.showRetry(product)
    }

    private fun onLikeError(error: Throwable) {
        Logger.e(error, "ProductActionPresenter.onLikeError")
        val errorCode = ErrorMapper.getErrorCode(error, "ProductActionPresenter", null)
        when (errorCode) {
            // Too many requests shows its own dialog with no error message; every other code
            // goes through showError.
            ErrorCode.TOO_MANY_REQUESTS -> view?.showTooManyRequestsDialog()
            else -> showError(error, "onLikeError")
        }
    }

    /**
     * The mapped value is cast to NetworkException before it reaches view.onError; target names
     * the failed operation so the mapper can tell the cases apart.
     */
    private fun showError(error: Throwable, target: String) {
        view?.onError(ErrorMapper.getErrorCode(error, "ProductActionPresenter", target) as NetworkException)
    }

    fun isRetainable(): Boolean = false

}
