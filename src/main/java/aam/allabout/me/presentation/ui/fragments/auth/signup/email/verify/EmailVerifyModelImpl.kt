/*
 * Adapts two use cases to the email model, wrapping each call's arguments in that use case's
 * params object. Each returned observable is passed on unchanged, and no schedulers are applied
 * here.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup.email.verify

import all.me.app.domain.usecase.auth.EmailCodeLoginUseCase
import all.me.app.domain.usecase.auth.RegisterUseCase
import all.me.core.locale.LocaleUtils2
import io.reactivex.Observable

class EmailVerifyModelImpl(
	private val signUpEmailVerifyUseCase: EmailCodeLoginUseCase,
	private val signUpEmailUseCase: RegisterUseCase
) : EmailVerifyContract.Model {
	override fun verifyCode(email: String, code: String): Observable<Boolean> {
		return signUpEmailVerifyUseCase.execute(EmailCodeLoginUseCase.EmailCodeParams(email, code))
	}

	override fun signUp(email: String, fullName: String): Observable<String> {
		// The language code is read on each call, so a resend sends the locale that is current at
		// that moment.
		return signUpEmailUseCase.execute(RegisterUseCase.RegisterParams(email, fullName, LocaleUtils2.getCurrentLanguageCode()))

	}
}
