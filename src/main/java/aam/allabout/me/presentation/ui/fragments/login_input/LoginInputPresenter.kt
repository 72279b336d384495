/*
 * Presenter base for a login input screen. On attach it subscribes to the view's submit clicks and
 * input changes, and every subscription is kept as a disposable. Input changes are reduced to the
 * empty-field flag, which disables submit while that flag is true. A valid submit shows progress
 * and runs the subclass's submitRequest; each emitted result goes to onSubmitSuccess, and a
 * failure hides progress and passes the mapped error to the view. An invalid submit shows the
 * data's own error, and errors on the view streams are only logged.
 */
package aam.allabout.me.presentation.ui.fragments.login_input

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.app.net.error.ErrorMapper
import all.me.core.ui.base.fragment.BaseFragmentView
import com.orhanobut.logger.Logger
import io.reactivex.Observable

abstract class LoginInputPresenter<V, D> : KoinMvpPresenter<V>() where V: BaseFragmentView,
        V: LoginInputContract.LoginInputView<D>, D: LoginInputData {

    companion object {}

    /**
     * Holds the value of the last submit whose request emitted. It is set in doOnNext before
     * onSubmitSuccess runs, so subclasses reading it there see the new value.
     */
    protected var inputData = ""
    override fun attachView(view: V) {
        super.attachView(view)
        addDisposable(
                view.submitClicks()
                        .subscribe(
                                FunctionConsumer(::handleSubmitButtonClick),
                                FunctionConsumer(::onError)
                        )
        )
        // For example, data with an empty field maps to true, which disables submit; once no field
        // is empty, it maps to false and submit is enabled.
        addDisposable(
                view.inputChanges()
                        .map(EmptyFieldMapper)
                        .subscribe(
                                FunctionConsumer(::handleTextChanges),
                                FunctionConsumer(::onError)
                        )
        )
    }

    private fun handleSubmitButtonClick(data: D) {
        if (data.isValid) {
            view?.showInputScreen()
            view?.showProgress()
            addDisposable(
                    submitRequest(data)
                            .doOnNext {
                                inputData = data.value
                            }
                            .subscribe(
                                    FunctionConsumer(::onSubmitSuccess),
                                    FunctionConsumer(::onSubmitObservableError)
                            )
            )
        } else {
            view?.showError(data.errorCode)
        }
    }

    private fun handleTextChanges(busy: Boolean) {
        view?.setSubmitEnabled(!busy)
    }

    private fun onSubmitObservableError(e: Throwable) {
        // Progress is hidden first, then the error goes to the view's onError, which shows only
        // the four input errors inline.
        view?.hideProgress()
        val errorCode = ErrorMapper.getErrorCode(e, "LoginInputPresenter", "onSubmitObservableError")
        view?.onError(errorCode)
    }

    private fun onError(e: Throwable) {
        Logger.e(e, "LoginInputPresenter.onError")
    }

    /**
     * Overrides should call super or hide progress themselves, or the progress bar stays visible
     * after success.
     */
    protected open fun onSubmitSuccess(value: String) {
        view?.hideProgress()
    }

    /**
     * Each emitted String triggers onSubmitSuccess. No schedulers are applied here, so threading
     * is left to the returned Observable.
     */
    protected abstract fun submitRequest(data: D): Observable<String>
}
