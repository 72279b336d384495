/*
 * Adapts the email verification contract to two domain use cases: one checks an email and code
 * pair, the other asks for a new code to be sent to the email.
 */
package aam.allabout.me.presentation.ui.fragments.auth.verify.email

import all.me.app.domain.usecase.auth.SignInEmailUseCase
import all.me.app.domain.usecase.auth.VerifyEmailCodeUseCase
import all.me.core.locale.getCurrentLanguageCode
import io.reactivex.Observable

class EmailVerifyModel(
    private val signInEmailVerifyUseCase: VerifyEmailCodeUseCase,
    private val signInEmailUseCase: SignInEmailUseCase
) : EmailVerifyContract.Model {

    override fun verifyCode(email: String, code: String): Observable<Boolean> {
        return signInEmailVerifyUseCase.execute(VerifyEmailCodeUseCase.VerifyEmailCodeParams(email, code))
    }

    override fun requestCode(email: String): Observable<String> {
        // The language code is read on every call and sent with the email, so each request carries
        // the language active at that moment.
        return signInEmailUseCase.execute(SignInEmailUseCase.EmailCodeParams(email, getCurrentLanguageCode()))
    }
}
