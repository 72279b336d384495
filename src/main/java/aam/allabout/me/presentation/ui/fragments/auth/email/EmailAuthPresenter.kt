/*
 * Drives email sign-in. A submitted email is checked first, and depending on whether it exists and
 * is confirmed, the flow either emits a marker string or requests sign-in. The resulting string
 * reaches onSubmitSuccess, which turns the markers into an error or the password screen and sends
 * any other value to code verification. Submission handling and inputData come from
 * LoginInputPresenter.
 */
package aam.allabout.me.presentation.ui.fragments.auth.email

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationParams
import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputPresenter
import aam.allabout.me.presentation.ui.fragments.settings.email.EmailInputData
import all.me.app.net.error.ErrorCode
import all.me.app.net.model.auth.EmailStatus
import all.me.core.utils.SchedulerProvider
import io.reactivex.Observable

class EmailAuthPresenter(private val model: EmailAuthContract.Model) :
    LoginInputPresenter<EmailAuthContract.View, EmailInputData>(),
    EmailAuthContract.Presenter {

    /**
     * The result is switched to the UI scheduler so that downstream handling can touch the view
     * and router.
     */
    override fun submitRequest(data: EmailInputData): Observable<String> {
        return model.checkEmail(data.login)
            .flatMap { resolveSignInState(data, it) }
            .observeOn(SchedulerProvider.ui())
    }

    /**
     * Existence is checked before confirmation, so a missing email yields the not-exists marker
     * even when confirmed is also false.
     */
    private fun resolveSignInState(data: EmailInputData, emailStatus: EmailStatus): Observable<String> {
        return when {
            !emailStatus.exists -> {
                return Observable.just(SIGN_IN_EMAIL_NOT_EXISTS)
            }
            !emailStatus.confirmed -> {
                Observable.just(SIGN_IN_EMAIL_NOT_CONFIRMED)
            }
            else -> model.signInWithEmail(data.login)
        }
    }

    /**
     * Example: a status with exists=true and confirmed=false yields the not-confirmed marker,
     * which opens the password screen with the current input. A real result is wrapped with that
     * input for the verification screen.
     */
    override fun onSubmitSuccess(value: String) {
        super.onSubmitSuccess(value)
        when (value) {
            SIGN_IN_EMAIL_NOT_CONFIRMED -> getRouter().navigateTo("tag_screen_enter_password", inputData)
            SIGN_IN_EMAIL_NOT_EXISTS -> {
                view?.showError(ErrorCode.INVALID_LOGIN)
            }
            else -> getRouter().navigateTo(
                "tag_screen_sign_in_email_verify",
                CodeVerificationParams(value, inputData)
            )
        }
    }

    /**
     * The markers are compared by value, so a real sign-in result equal to either one would be
     * routed as that marker.
     */
    companion object {
        // Markers emitted instead of a verification code when sign-in cannot proceed
        private const val SIGN_IN_EMAIL_NOT_EXISTS = "sign_in_email_not_exists"
        private const val SIGN_IN_EMAIL_NOT_CONFIRMED = "sign_in_email_not_confirmed"
    }
}
