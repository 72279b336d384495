/*
 * Drives a two-step code check for an email change. The first code entered goes to
 * ConfirmPasswordResetUseCase together with login. Once that code is verified, confirming flips,
 * the view asks for a new code, and the next code goes to EmailUpdateUseCase. Success there shows
 * the done message and returns to the settings screen.
 */
package aam.allabout.me.presentation.ui.fragments.settings.email.change

import aam.allabout.me.presentation.ui.fragments.code_verification.BaseVerifyCodePresenter
import all.me.app.domain.usecase.auth.ConfirmPasswordResetUseCase
import all.me.app.domain.usecase.auth.EmailUpdateUseCase
import all.me.app.domain.usecase.auth.RequestPasswordResetUseCase
import io.reactivex.Observable

class EmailCodePresenterImpl(
    private val emailUpdateUseCase: RequestPasswordResetUseCase,
    private val emailUpdateVerifyUseCase: ConfirmPasswordResetUseCase,
    private val emailUpdateConfirmUseCase: EmailUpdateUseCase
) : BaseVerifyCodePresenter<EmailCodeContract.EmailCodeView>(), EmailCodeContract.EmailCodePresenter {

    override lateinit var login: String
    private var email: String? = null
    // becomes true once the first code has been verified and the new address is being confirmed
    private var confirming: Boolean = false

    /**
     * The confirming flag picks which use case checks the code, so it must be set only after the
     * first verification succeeds.
     */
    override fun verifyCodeObservable(code: String): Observable<Boolean> =
        if (!confirming) setCountryCode(code) else setFullName(code)

    /**
     * Maps any emitted value to true, because the base presenter expects a Boolean result.
     */
    private fun setCountryCode(code: String): Observable<Boolean> =
        emailUpdateVerifyUseCase.execute(ConfirmPasswordResetUseCase.ConfirmPasswordResetParams(login, code))
            .map { true }

    private fun setFullName(fullName: String): Observable<Boolean> =
        emailUpdateConfirmUseCase.execute(EmailUpdateUseCase.EmailUpdateParams(login, fullName))

    override fun resendCodeObservable(): Observable<String> =
        emailUpdateUseCase.execute(login)

    /**
     * Stores the passed value, which the code property then returns.
     */
    override fun requestCode(value: String?) {
        this.email = value
    }

    override val code: String? get() = email

    override fun onCodeVerified(verified: Boolean) {
        super.onCodeVerified(verified)
        when {
            !confirming -> {
                confirming = true
                view?.showNewCodeInput()
            }
            else -> {
                view?.showDoneMessage()
                router.backTo("tag_screen_settings")
            }
        }
    }
}
