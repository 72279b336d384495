/*
 * Checks the emailed code for the address in login and can request a new code; after the check it
 * returns to settings. It supplies the observables and hooks that BaseVerifyCodePresenter calls.
 * Both requests read login, so login must be assigned first.
 */
package aam.allabout.me.presentation.ui.fragments.settings.email.add

import aam.allabout.me.presentation.ui.fragments.code_verification.BaseVerifyCodePresenter
import all.me.app.domain.usecase.auth.EmailVerifyUseCase
import all.me.app.domain.usecase.auth.ResendEmailCodeUseCase
import all.me.core.locale.LocaleUtils2
import all.me.core.navigation.router.navigate
import io.reactivex.Observable

class EmailVerifyPresenter(
    private val emailConfirmUseCase: ResendEmailCodeUseCase,
    private val emailVerifyUseCase: EmailVerifyUseCase
) : BaseVerifyCodePresenter<EmailVerifyContract.View>(),
    EmailVerifyContract.Presenter {

    /**
     * Reading this lateinit property before assignment throws
     * UninitializedPropertyAccessException, and both request methods read it.
     */
    override lateinit var login: String

    override var code: String? = null

    /**
     * Only stores the code; no request is sent here.
     */
    override fun requestCode(code: String?) {
        this.code = code
    }

    override fun verifyCodeObservable(code: String): Observable<Boolean> =
        emailVerifyUseCase.execute(EmailVerifyUseCase.EmailVerifyParams(login, code))

    /**
     * Navigates back to settings for both true and false, after the base handling has run.
     */
    override fun onCodeVerified(verified: Boolean) {
        super.onCodeVerified(verified)
        // Return to the settings screen
        router.navigate("tag_screen_settings")
    }

    /**
     * Resends with the same address and the current language code, matching the request sent from
     * the add-email screen.
     */
    override fun resendCodeObservable(): Observable<String> {
        return emailConfirmUseCase.execute(
            ResendEmailCodeUseCase.ResendCodeParams(
                login,
                LocaleUtils2.currentLanguageCode
            )
        )
    }
}
