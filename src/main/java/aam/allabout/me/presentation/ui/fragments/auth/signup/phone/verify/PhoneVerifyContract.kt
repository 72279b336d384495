/*
 * Defines the view, presenter and model roles for confirming a phone sign-up code. The presenter
 * adds a country code and a full name to the shared code-verification contract. Both model calls
 * take the phone number together with the country code: one checks a code, the other repeats
 * sign-up to send a new code.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup.phone.verify

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract.CodeVerificationPresenter
import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract.CodeVerificationView
import aam.allabout.me.presentation.ui.intro.base.BaseAamFragment
import aam.allabout.me.presentation.ui.intro.base.IntroPresenter
import io.reactivex.Observable

interface PhoneVerifyContract {

	interface View : BaseAamFragment, CodeVerificationView

	interface Presenter : IntroPresenter<View>, CodeVerificationPresenter,
	                      all.me.core.ui.base.presenter.Presenter<View> {
		/**
		 * Set by PhoneVerifyFragment.onInit from "args.country_code" and passed to both model
		 * calls.
		 */
		var countryCode: String
		var fullName: String
	}

	interface Model {
		fun verifyCode(phone: String, countryCode: String, code: String): Observable<Boolean>
		fun signUp(phone: String, countryCode: String, fullName: String): Observable<String>
	}
}
