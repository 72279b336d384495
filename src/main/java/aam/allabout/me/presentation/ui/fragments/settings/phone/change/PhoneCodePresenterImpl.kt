/*
 * Drives the two code checks of a phone change. The first code goes to the verify use case, and
 * once the base presenter reports it verified, the view switches to a second code that goes to the
 * update use case. Resend requests a fresh code for the stored country and login, and after the
 * second step the router returns to settings.
 */
package aam.allabout.me.presentation.ui.fragments.settings.phone.change

import aam.allabout.me.presentation.ui.fragments.code_verification.BaseVerifyCodePresenter
import all.me.app.domain.usecase.auth.PhoneUpdateUseCase
import all.me.app.domain.usecase.auth.RequestPhoneCodeUseCase
import all.me.app.domain.usecase.auth.VerifyPhoneCodeUseCase
import all.me.core.navigation.router.navigate

class PhoneCodePresenterImpl(private val phoneUpdateUseCase: RequestPhoneCodeUseCase,
    private val phoneUpdateVerifyUseCase: VerifyPhoneCodeUseCase,
    private val phoneUpdateConfirmUseCase: PhoneUpdateUseCase
) :
    BaseVerifyCodePresenter<PhoneCodeContract.PhoneCodeView>(),
    PhoneCodeContract.PhoneCodePresenter {

    override val code: String? get() = verificationCode
    override fun requestCode(code: String?) {
        this.verificationCode = code
    }

    /**
     * login and country are lateinit, so both must be assigned before verifying or resending, or
     * the read throws.
     */
    override lateinit var login: String
    private lateinit var country: String

    private var verificationCode: String? = null
    /**
     * Becomes true in onCodeVerified and is never cleared, so it decides which use case receives
     * each code.
     */
    private var confirmMode = false

    override fun setCountryCode(code: String) {
        this.country = code
    }

    override fun verifyCodeObservable(code: String) =
        if (!confirmMode) {
            verifyPhoneCode(code)
        } else {
            confirmPhoneUpdate(code)
        }

    private fun verifyPhoneCode(code: String) =
        phoneUpdateVerifyUseCase.execute(VerifyPhoneCodeUseCase.VerifyPhoneCodeParams(country, login, code))
            .map { true }

    private fun confirmPhoneUpdate(code: String) =
        phoneUpdateConfirmUseCase.execute(PhoneUpdateUseCase.PhoneUpdateParams(country, login, code))

    override fun onCodeVerified(verified: Boolean) {
        super.onCodeVerified(verified)
        // The first accepted code switches to the new phone's code, the second one finishes the flow
        if (!confirmMode) {
            confirmMode = true
            view?.showNewCodeInput()
        } else {
            view?.showSuccess()
            router.navigate(
                "tag_screen_settings"
            )
        }
    }

    override fun resendCodeObservable() =
        phoneUpdateUseCase.execute(RequestPhoneCodeUseCase.PhoneCodeParams(country, login))
}
