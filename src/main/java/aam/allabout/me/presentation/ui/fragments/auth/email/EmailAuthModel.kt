/*
 * Adapts two auth use cases to the email model contract. Checking passes the email through
 * unchanged, while sign-in also sends the current language code.
 */
package aam.allabout.me.presentation.ui.fragments.auth.email

import all.me.app.domain.usecase.auth.CheckEmailUseCase
import all.me.app.domain.usecase.auth.SignInWithEmailUseCase
import all.me.app.net.model.auth.EmailStatus
import all.me.core.locale.LocaleHelper
import io.reactivex.Observable

class EmailAuthModel(
    private val checkEmailUseCase: CheckEmailUseCase,
    private val signInWithEmailUseCase: SignInWithEmailUseCase
) : EmailAuthContract.Model {

    /**
     * Returns the use case's stream directly and leaves threading and error handling to the
     * caller.
     */
    override fun checkEmail(email: String): Observable<EmailStatus> {
        return checkEmailUseCase.execute(email)
    }

    /**
     * The language code is read on each call, so a locale change affects only later requests.
     */
    override fun signInWithEmail(email: String): Observable<String> {
        return signInWithEmailUseCase.execute(
            SignInWithEmailUseCase.Params(
                email,
                LocaleHelper.getCurrentLanguageCode()
            )
        )
    }
}
