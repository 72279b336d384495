/*
 * Presenter for the email change input screen. Submitting runs the request use case with the
 * entered address, and on success it opens the verification screen.
 */
package aam.allabout.me.presentation.ui.fragments.settings.email.change

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationParams
import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputPresenter
import aam.allabout.me.presentation.ui.fragments.settings.email.EmailInputData
import all.me.app.domain.usecase.auth.RequestPasswordResetUseCase
import io.reactivex.Observable

class EmailChangePresenterImpl(
    private val emailUpdateUseCase: RequestPasswordResetUseCase
) : LoginInputPresenter<EmailChangeContract.EmailChangeView, EmailInputData>(), EmailChangeContract.EmailChangePresenter {

    override fun submitRequest(data: EmailInputData): Observable<String> =
        emailUpdateUseCase.execute(data.value)

    override fun onSubmitSuccess(value: String) {
        super.onSubmitSuccess(value)
        // Passes the returned string and the current inputData to the verification screen, after
        // the base success handling has run.
        router.navigateTo("tag_screen_settings_mail_change_verify", CodeVerificationParams(value, inputData))
    }
}
