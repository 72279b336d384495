/*
 * Adapts two use cases to the phone model, wrapping each call's arguments in that use case's
 * params object and returning its observable unchanged. Sign-up also sends the current language
 * code.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup.phone.verify

import all.me.app.domain.usecase.auth.PhoneCodeLoginUseCase
import all.me.app.domain.usecase.auth.SignUpUseCase
import all.me.core.locale.LocaleUtils2
import io.reactivex.Observable

class PhoneVerifyModelImpl(
	private val signUpPhoneVerifyUseCase: PhoneCodeLoginUseCase,
	private val signUpPhoneUseCase: SignUpUseCase
) : PhoneVerifyContract.Model {
	override fun verifyCode(phone: String, countryCode: String, code: String): Observable<Boolean> {
		return signUpPhoneVerifyUseCase.execute(PhoneCodeLoginUseCase.PhoneCodeParams(phone, countryCode, code))
	}

	override fun signUp(phone: String, countryCode: String, fullName: String): Observable<String> {
		// The language code is read on each call, so a resend uses the locale current at that
		// moment.
		return signUpPhoneUseCase
			.execute(SignUpUseCase.SignUpParams(phone, countryCode, fullName, LocaleUtils2.getCurrentLanguageCode()))
	}
}
