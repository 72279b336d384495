/*
 * Drives the screen for changing an unverified email by wiring three streams when the view
 * attaches. The streams are the current user load, which fills the email field,
 * resend-confirmation clicks, and save requests. Resend and save each start their own use-case
 * call, showing loading around it and mapping failures to error codes. Save requests first clear
 * view errors, then validate locally, and only valid data reaches the account-settings use case.
 * Every subscription is registered through addDisposable.
 */
package app.allabout.me.presentation.ui.fragments.settings.email.update_unverified

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.app.domain.usecase.auth.CheckAuthStateUseCase
import all.me.app.domain.usecase.user.ChangeAccountSettingsUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.model.stats.User
import all.me.app.net.error.ErrorMapper

class UpdateUnverifiedEmailPresenter(private val updateUnverifiedEmailConfirmUseCase: CheckAuthStateUseCase,
                                      private val changeUserAccountSettingsUseCase: ChangeAccountSettingsUseCase,
                                      private val loadUserUseCase: UserDetailsUseCase) :
        KoinMvpPresenter<UpdateEmailContract.UpdateEmailView>(), UpdateEmailContract.UpdateEmailPresenter {

    /**
     * This must be assigned before attachView, because the user load reads it immediately and the
     * save call passes it along.
     */
    override lateinit var userId: String

    override fun attachView(view: UpdateEmailContract.UpdateEmailView) {
        super.attachView(view)

        addDisposable(loadUserUseCase.execute(userId)
                .subscribe(FunctionConsumer(::onLoadUserNext), FunctionConsumer(::onLoadUserError)))

        // Under RxJava rules, an error from either click stream ends that subscription, so later
        // clicks go unhandled and only the error is logged.
        addDisposable(view.getResendConfirmationClicks().subscribe(FunctionConsumer(::onResendButtonClickNext),
                FunctionConsumer(::onResendButtonClickError)))

        // The doOnNext step runs before validation in onSaveButtonClickNext, so stale errors are
        // cleared even when the new input is rejected.
        addDisposable(view.getSaveRequests()
                .doOnNext(ViewActionConsumer(view))
                .subscribe(FunctionConsumer(::onSaveButtonClickNext),
                FunctionConsumer(::onSaveButtonClickError)))
    }

    private fun onLoadUserNext(user: User) {
        view?.setEmail(user.showedEmail)
    }

    private fun onResendButtonClickNext(unit: Unit) {
        // Each click starts a separate request, and nothing stops a second click from running in
        // parallel with the first.
        addDisposable(updateUnverifiedEmailConfirmUseCase
                .execute(unit)
                .doOnSubscribe {
                    view?.hideKeyboard()
                    view?.showLoading()
                }
                .doFinally { view?.hideLoading() }
                .subscribe(FunctionConsumer(::onConfirmEmailNext), FunctionConsumer(::onConfirmEmailError)))
    }

    private fun onResendButtonClickError(e: Throwable) {
        com.orhanobut.logger.Logger.e(e, "SettingsUnverifiedEmailUpdatePresenter.onResendButtonClickError")
    }

    /**
     * The Boolean result is ignored, and any successful emission shows the confirmation result.
     */
    private fun onConfirmEmailNext(success: Boolean) {
        view?.showConfirmationResult()
    }

    private fun onConfirmEmailError(e: Throwable) {
        onError(ErrorMapper.getErrorCode(e, "SettingsUnverifiedEmailUpdatePresenter", "onConfirmEmailError"))
    }

    private fun onSaveButtonClickNext(data: UpdateEmailData) {
        // Invalid input never reaches the network, and the error code read below was set by this
        // same isValid call.
        if (data.isValid) {
            addDisposable(changeUserAccountSettingsUseCase.execute(ChangeAccountSettingsUseCase.ChangeAccountParams(
                            userId, data.email,
                            password = data.password)
            )
                    .doOnSubscribe { view?.showLoading() }
                    .doFinally { view?.hideLoading() }
                    .subscribe(FunctionConsumer(::onSaveEmailNext), FunctionConsumer(::onSaveEmailError)))
        } else {
            view?.onError(data.errorCode)
        }
    }

    private fun onSaveButtonClickError(e: Throwable) {
        com.orhanobut.logger.Logger.e(e, "SettingsUnverifiedEmailUpdatePresenter.onSaveButtonClickError")
    }

    /**
     * Inputs are cleared on any emission, whatever the Boolean value.
     */
    private fun onSaveEmailNext(success: Boolean) {
        view?.clearInputs()
    }

    private fun onSaveEmailError(e: Throwable) {
        onError(ErrorMapper.getErrorCode(e, "SettingsUnverifiedEmailUpdatePresenter", "onSaveEmailError"))
    }

    private fun onLoadUserError(e: Throwable) {
        com.orhanobut.logger.Logger.e(e, "SettingsUnverifiedEmailUpdatePresenter.onLoadUserError")
    }

    companion object {
    }
}
