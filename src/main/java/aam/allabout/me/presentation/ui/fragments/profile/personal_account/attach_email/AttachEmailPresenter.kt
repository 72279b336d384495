/*
 * Drives the attach-email screen. While a view is attached, the presenter enables the next button
 * only for valid email text. On each click it either reuses stored timer info or requests a new
 * confirmation code. Both paths end in an EmailConfirmation passed to the view's sendResult, and
 * request failures become error codes for the view. Timer info has to be set before a click for it
 * to be consulted.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.attach_email

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.attach_email.AttachEmailContract.AttachEmailPresenterContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.attach_email.AttachEmailContract.AttachEmailView
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseRequestCodePresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.EmailTransfer
import all.me.app.domain.usecase.auth.ResendEmailCodeUseCase
import all.me.app.net.error.ErrorMapper
import all.me.app.utils.ValidationUtils
import all.me.core.locale.LocaleUtils2
import com.orhanobut.logger.Logger

class AttachEmailPresenter(private val emailConfirmUseCase: ResendEmailCodeUseCase)
    : BaseRequestCodePresenter<AttachEmailView>(),
        AttachEmailPresenterContract{

    private var timerInfo: EmailTransfer? = null

    override fun setTimerInfo(timerInfo: EmailTransfer?) {
        this.timerInfo = timerInfo
    }

    fun getTimerInfo(): EmailTransfer? = timerInfo

    override fun attachView(view: AttachEmailView) {
        super.attachView(view)
        // Every text change is validated, so the button follows the field. A validation error is
        // only logged and ends this subscription.
        addDisposable(view.emailChanges.map { ValidationUtils.isValidEmail(it) }
                .subscribe(view::enableButton, this::onValidationError))

        addDisposable(view.nextClicks
                .subscribe(this::onNextClick, this::onNextClickError)
        )
    }

    private fun onValidationError(e: Throwable) {
        Logger.e(e, "AttachEmailPresenter.onValidationError")
    }
    private fun onNextClick(email: String) {
        // If stored info exists and isStale returns false for this email, the result is sent with
        // a null code and no request is made. The return exits onNextClick, not just the apply
        // block.
        getTimerInfo()?.apply {
            if (!isStale(email)) {
                view?.sendResult(EmailConfirmation(email, this, null))
                return
            }
        }
        // Otherwise a code is requested for the email in the current UI language.
        val params = ResendEmailCodeUseCase.ResendCodeParams(email, LocaleUtils2.currentLanguageCode)
        val m = emailConfirmUseCase.execute(params)
        addDisposable(m.subscribe({ code -> confirmEmail(code, email) }, this::onConfirmEmailError))
    }
    private fun onNextClickError(e: Throwable) {
        Logger.e(e,"AttachEmailPresenter.onNextClickError")
    }



   private fun confirmEmail(code: String, email: String) {
        Logger.d("AttachEmailPresenter.onConfirmEmailNext code=$code")
        // The result carries a new transfer for this email, and the stored timerInfo field is left
        // unchanged.
        val transfer = EmailTransfer(-1, email)
        val e = EmailConfirmation(email, transfer, code)
        view?.sendResult(e)
    }

    /**
     * The error is reduced to a code, and the view's onError chooses inline, snackbar or dialog
     * display.
     */
    private fun onConfirmEmailError(e: Throwable) {
        Logger.e(e,"AttachEmailPresenter.onConfirmEmailError")
        val code = ErrorMapper.getErrorCode(e, "AttachEmailPresenter", "onConfirmEmailError")
        view?.onError(code)
    }

    companion object
}
