/*
 * Verifies a phone sign-in code. The phone, country code and code are wrapped in
 * PhoneCodeLangParams and sent to the repository's signInPhoneVerify, and the resulting
 * AuthSession stream is handed to AuthUseCase through requestJwt.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.PhoneCodeLangParams
import all.me.app.net.model.auth.AuthSession
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class SignInPhoneVerifyUseCase 
	constructor(
		schedulerProvider: RxDataSource,
		private val authRepository: PhoneCountryRepository,
	): AuthUseCase<SignInPhoneVerifyUseCase.VerifyPhoneCodeParams>(schedulerProvider) {

	class VerifyPhoneCodeParams(val phone: String, val countryCode: String, val code: String)

	override fun requestJwt(params: VerifyPhoneCodeParams): Observable<AuthSession> {
		/**
		 * Arguments are positional: phone, country code, then the verification code, matching the
		 * params class order.
		 */
		val phoneCodeParams = PhoneCodeLangParams(params.phone, params.countryCode, params.code)
		return authRepository.signInPhoneVerify(phoneCodeParams)
	}
}
