/*
 * Backs the email code screen by turning the shared code-verification hooks into model calls, with
 * login serving as the email address. Resending a code repeats sign-up with the stored full name
 * on SchedulerProvider's schedulers. After the base handling of a verification result, it opens
 * the "tag_screen_hints" screen.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup.email.verify

import aam.allabout.me.presentation.ui.fragments.auth.signup.SignUpBaseFragment
import all.me.core.utils.SchedulerProvider
import io.reactivex.Observable

class EmailVerifyPresenter(private val model: EmailVerifyContract.Model) : SignUpBaseFragment<EmailVerifyContract.View>(),
	EmailVerifyContract.Presenter {
	override var code: String? = null

	override fun requestCode(code: String?) {
		this.code = code
	}
	/**
	 * Reading login or fullName before they are assigned throws
	 * UninitializedPropertyAccessException.
	 */
	override lateinit var login: String
	override lateinit var fullName: String

	/**
	 * No schedulers are composed here, unlike resendCodeObservable.
	 */
	override fun verifyCodeObservable(code: String): Observable<Boolean> = model.verifyCode(login, code)

	override fun resendCodeObservable(): Observable<String> = model
		.signUp(login, fullName).compose(SchedulerProvider.applySchedulers())

	/**
	 * Navigation follows the base handling whatever the value of verified.
	 */
	override fun onCodeVerified(verified: Boolean) = super.onCodeVerified(verified).also { navigateTo("tag_screen_hints", null) }
}
