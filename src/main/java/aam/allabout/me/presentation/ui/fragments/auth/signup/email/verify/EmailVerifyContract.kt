/*
 * Defines the view, presenter and model roles for confirming an email sign-up code. The presenter
 * adds a full name to the shared code-verification contract, and the model offers two observables:
 * one checks a code against an email, the other repeats sign-up to send a new code.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup.email.verify

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract.CodeVerificationPresenter
import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract.CodeVerificationView
import aam.allabout.me.presentation.ui.intro.base.BaseAamFragment
import aam.allabout.me.presentation.ui.intro.base.IntroPresenter
import io.reactivex.Observable

interface EmailVerifyContract {

	interface View : BaseAamFragment, CodeVerificationView

	interface Presenter : IntroPresenter<View>, CodeVerificationPresenter,
	                      all.me.core.ui.base.presenter.Presenter<View> {
		/**
		 * Set by EmailVerifyFragment.onInit from its arguments, and passed to Model.signUp each
		 * time a code is resent.
		 */
		var fullName: String
	}

	interface Model {
		fun verifyCode(email: String, code: String): Observable<Boolean>
		fun signUp(email: String, fullName: String): Observable<String>
	}
}
