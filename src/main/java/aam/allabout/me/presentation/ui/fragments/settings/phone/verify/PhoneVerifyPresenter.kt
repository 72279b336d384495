/*
 * Verifies the SMS code for the new phone number and then returns to settings. The login and
 * country it holds go with the code to PhoneVerificationUseCase, and a resend calls
 * RequestSmsCodeUseCase again with the current language code. After the base handles a
 * verification result, it navigates to settings whether or not the code was verified.
 */
package aam.allabout.me.presentation.ui.fragments.settings.phone.verify

import all.me.app.domain.usecase.auth.PhoneVerificationUseCase
import all.me.app.domain.usecase.auth.RequestSmsCodeUseCase
import all.me.core.navigation.router.navigate
import all.me.core.locale.LocaleUtils2
import aam.allabout.me.presentation.ui.fragments.code_verification.BaseVerifyCodePresenter
import io.reactivex.Observable

class PhoneVerifyPresenter(
    private val phoneConfirmUseCase: RequestSmsCodeUseCase,
    private val phoneVerifyUseCase: PhoneVerificationUseCase
): BaseVerifyCodePresenter<CodeVerificationContract.View>(), CodeVerificationContract.Presenter {

    /**
     * This must be set before verifying or resending, or reading it throws.
     */
    override lateinit var login: String

    override lateinit var country: String

    override var code: String? = null

    /**
     * Stores the given code only, and makes no request.
     */
    override fun requestCode(code: String?) {
        this.code = code
    }

    override fun onCodeVerified(verified: Boolean) {
        super.onCodeVerified(verified)
        router.navigate("tag_screen_settings")
    }

    override fun verifyCodeObservable(code: String): Observable<Boolean> =
        phoneVerifyUseCase.execute(PhoneVerificationUseCase.VerificationParams(country, login, code))

    override fun resendCodeObservable(): Observable<String> =
        phoneConfirmUseCase.execute(RequestSmsCodeUseCase.SmsCodeParams(country, login, LocaleUtils2.currentLanguageCode))
}
