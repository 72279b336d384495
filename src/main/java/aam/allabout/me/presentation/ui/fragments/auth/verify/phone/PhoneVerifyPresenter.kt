/*
 * Phone presenter for the shared verification flow. The base class drives verification and resend
 * through the two observable hooks, which pair the stored login, used as the phone number, with
 * the country code set by the fragment.
 */
package aam.allabout.me.presentation.ui.fragments.auth.verify.phone

import aam.allabout.me.presentation.ui.fragments.code_verification.BaseVerifyCodePresenter
import all.me.core.utils.SchedulerProvider
import io.reactivex.Observable

class PhoneVerifyPresenter(
    private val model: PhoneVerifyContract.Model
) : BaseVerifyCodePresenter<PhoneVerifyContract.View>(), PhoneVerifyContract.Presenter {

    override lateinit var login: String
    private var pendingCode: String? = null

    override val code: String?
      get() = pendingCode

    override fun requestCode(code: String?) {
        pendingCode = code
    }

    /**
     * This is lateinit and is assigned by the fragment in onInit. If a hook runs before that,
     * Kotlin throws UninitializedPropertyAccessException.
     */
    override lateinit var countryCode: String

    override fun verifyCodeObservable(code: String): Observable<Boolean> =
        model.verifyCode(login, countryCode, code)

    override fun resendCodeObservable() =
        model.requestCode(login, countryCode)
            .observeOn(SchedulerProvider.mainThread())

    override fun onCodeVerified(verified: Boolean) {
        super.onCodeVerified(verified)
        // Navigation to the home screen runs after the base handler has finished.
        getRouter().navigateTo("tag_screen_home")
    }


}
