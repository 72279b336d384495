/*
 * Sends the entered email to the resend-code use case and, on success, opens the email
 * verification screen. It fills two hooks of LoginInputPresenter: submitRequest turns the input
 * into a request, and onSubmitSuccess moves on to code verification.
 */
package aam.allabout.me.presentation.ui.fragments.settings.email.add

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationParams
import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputPresenter
import aam.allabout.me.presentation.ui.fragments.settings.email.EmailInputData
import all.me.app.domain.usecase.auth.ResendEmailCodeUseCase
import all.me.core.locale.LocaleUtils2
import io.reactivex.Observable

class EmailConfirmPresenter(
    private val emailConfirmUseCase: ResendEmailCodeUseCase
) : LoginInputPresenter<EmailInputContract.View, EmailInputData>(),
    EmailInputContract.Presenter {

    /**
     * The request carries the address and the current language code. The Observable is returned
     * for the caller to subscribe to.
     */
    override fun submitRequest(data: EmailInputData): Observable<String> {
        return emailConfirmUseCase.execute(
            ResendEmailCodeUseCase.ResendCodeParams(
                data.value,
                LocaleUtils2.currentLanguageCode
            )
        )
    }

    /**
     * The emitted string and the stored inputData are packed into CodeVerificationParams, so the
     * next screen receives both the result and the entered address.
     */
    override fun onSubmitSuccess(value: String) {
        super.onSubmitSuccess(value)
        // Runs after the base success handling, then logs the verify-screen tag with params built
        // from the result and inputData.
        router.navigateTo(
            "tag_screen_settings_mail_add_verify",
            CodeVerificationParams(value, inputData)
        )
    }

}
