/*
 * Email presenter for the shared verification flow. The base class drives verification and resend
 * through the two observable hooks, and both hooks use the stored login as the email.
 */
package aam.allabout.me.presentation.ui.fragments.auth.verify.email

import aam.allabout.me.presentation.ui.fragments.code_verification.BaseVerifyCodePresenter
import all.me.core.utils.SchedulerProvider
import io.reactivex.Observable

class EmailVerifyPresenter(
    private val model: EmailVerifyContract.Model
) : BaseVerifyCodePresenter<EmailVerifyContract.View>(), EmailVerifyContract.Presenter {

    /**
     * This is lateinit, so it must be assigned before either hook runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var login: String
    private var pendingCode: String? = null

    override val code: String?
      get() = pendingCode

    /**
     * This only stores the given code, which the code property then exposes; no request is made
     * here.
     */
    override fun requestCode(code: String?) {
        pendingCode = code
    }


    override fun verifyCodeObservable(code: String): Observable<Boolean> =
        model.verifyCode(login, code)

    override fun resendCodeObservable() =
        model.requestCode(login).observeOn(SchedulerProvider.mainThread())

    override fun onCodeVerified(verified: Boolean) {
        super.onCodeVerified(verified)
        // Navigation to the home screen runs after the base handler has finished.
        getRouter().navigateTo("tag_screen_home")
    }


}
