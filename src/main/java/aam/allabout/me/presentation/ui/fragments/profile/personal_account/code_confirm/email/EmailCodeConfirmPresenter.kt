/*
 * Verifies an email address with a code. The fragment stores the address; the resend request sends
 * it with the current language code, and the verify request sends it with the entered code. A true
 * result reaches the view as a CodeLengthInfo built from getCodeMaxLength, a false result as
 * WRONG_CODE, and a failed request as the ErrorCode that ErrorMapper derives. setEmail must run
 * before either request is built.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.email

import all.me.app.domain.usecase.auth.EmailVerifyUseCase
import all.me.app.domain.usecase.auth.ResendEmailCodeUseCase
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.utils.PrefUtils
import all.me.core.locale.LocaleUtils2
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmPresenter
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeLengthInfo
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class EmailCodeConfirmPresenter(
    private val emailConfirmUseCase: ResendEmailCodeUseCase,
    private val emailVerifyUseCase: EmailVerifyUseCase
) : CodeConfirmPresenter<EmailContract.EmailView>(),
    EmailContract.EmailPresenter {

    private var codeLength: Int = 0
    /**
     * Set by setEmail from the fragment's onInit. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var email: String

    override fun setEmail(value: String) {
        email = value
    }

    override fun getEmail(): String {
        return email
    }

    /**
     * Read from PrefUtils on every call; it is kept apart from the value that getCodeMaxLength
     * returns.
     */
    override fun getCodeLength(): Int {
        return PrefUtils.getLoginCodeLength()
    }

    override fun getCodeMaxLength(): Int {
        return codeLength
    }

    /**
     * The language code is read from LocaleUtils2 when this is called, not when the address is
     * set; the observable is returned without subscribing to it.
     */
    override fun getResendObservable(): Observable<String> {
        val params = ResendEmailCodeUseCase.ResendCodeParams(getEmail(), LocaleUtils2.getCurrentLanguageCode())
        return emailConfirmUseCase.execute(params)
    }

    /**
     * Pairs the stored address with the entered code. A Boolean result goes to onEmailVerifyNext,
     * a failure goes to onEmailVerifyError, and the subscription is passed to subscribeToResend.
     */
    override fun onCodeSubmitted(code: String) {
        val verifyParams = EmailVerifyUseCase.EmailVerifyParams(getEmail(), code)
        subscribeToResend(emailVerifyUseCase.execute(verifyParams)
                                  .subscribe(::onEmailVerifyNext, ::onEmailVerifyError)
                         )
    }

    private fun onEmailVerifyNext(verified: Boolean) {
        Logger.d("EmailCodeConfirmPresenter.onEmailVerifyNext verified=$verified")

        // The view receives the CodeLengthInfo only when the code is verified; otherwise it shows
        // the wrong-code error.
        if (verified) {
            view?.sendResult(CodeLengthInfo(getCodeMaxLength()))
        } else {
            view?.onError(ErrorCode.WRONG_CODE)
        }

    }

    /**
     * The failure is logged, then mapped to an ErrorCode with this class and method name as
     * context; if no view is attached, nothing is shown.
     */
    private fun onEmailVerifyError(error: Throwable) {
        Logger.e(error, "EmailCodeConfirmPresenter.onEmailVerifyError")
        view?.onError(ErrorMapper.getErrorCode(error, "EmailCodeConfirmPresenter", "onEmailVerifyError"))
    }

    companion object {

    }
}
