package aam.allabout.me.presentation.ui.fragments.settings.email.change

import aam.allabout.me.presentation.ui.fragments.code_verification.BaseVerifyCodePresenter
import all.me.app.domain.usecase.auth.ConfirmPasswordResetUseCase
import all.me.app.domain.usecase.auth.EmailUpdateUseCase
import all.me.app.domain.usecase.auth.RequestPasswordResetUseCase
import all.me.core.navigation2.ScreenRouter
import io.reactivex.m

class EmailCodePresenterImpl(
    private val emailUpdateUseCase: RequestPasswordResetUseCase,
    private val emailUpdateVerifyUseCase: ConfirmPasswordResetUseCase,
    private val emailUpdateConfirmUseCase: EmailUpdateUseCase
) : BaseVerifyCodePresenter<EmailCodeContract.EmailCodeView>(), EmailCodeContract.EmailCodePresenter {

    /**
     * Must be set through setLogin before any verify or resend call, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var login: String
    private var email: String? = null
    // becomes true once the first code has been verified and the new address is being confirmed
    private var confirming: Boolean = false

    /**
     * Routes the code by stage: before confirming it goes to emailUpdateVerifyUseCase, afterwards
     * to emailUpdateConfirmUseCase.
     */
    override fun verifyCodeObservable(code: String): m<Boolean> =
        if (!confirming) setCountryCode(code) else setFullName(code)

    private fun setCountryCode(code: String): m<Boolean> =
        emailUpdateVerifyUseCase.execute(ConfirmPasswordResetUseCase.ConfirmPasswordResetParams(getLogin(), code))
            .map { true }

    private fun setFullName(fullName: String): m<Boolean> =
        emailUpdateConfirmUseCase.execute(EmailUpdateUseCase.EmailUpdateParams(getLogin(), fullName))

    override fun resendCodeObservable(): m<String> =
        emailUpdateUseCase.execute(getLogin())

    /**
     * Only stores the value for getCode; null is accepted.
     */
    override fun requestCode(value: String?) {
        this.email = value
    }

    override fun getCode(): String? = email

    override fun setLogin(login: String) {
        this.login = login
    }

    fun getLogin(): String = login

    override fun setResendEnabled(resendEnabled: Boolean) {
        super.setResendEnabled(resendEnabled)
        // Runs after the base handling. The first call moves to the second code step. Any later
        // call shows the done message and goes back to the settings screen.
        when {
            !confirming -> {
                confirming = true
                view?.showNewCodeInput()
            }
            else -> {
                view?.showDoneMessage()
                ScreenRouter.backTo(getRouter(), "tag_screen_settings")
            }
        }
    }
}
