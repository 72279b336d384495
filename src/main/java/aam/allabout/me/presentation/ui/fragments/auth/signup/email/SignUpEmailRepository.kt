/*
 * Registers a user by email: it packs the email, full name and current language code into
 * RegisterParams and returns the use case's Observable without changing it.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup.email

import all.me.app.domain.usecase.auth.RegisterUseCase
import all.me.core.locale.LocaleUtils

import io.reactivex.Observable

class SignUpEmailRepository(
    private val signUpEmailUseCase: RegisterUseCase) : SignUpEmailContract.SignUpEmailModel {

    override fun signUp(email: String, fullName: String): Observable<String> {
        // The language code is read on each call, so a language change between attempts is picked
        // up.
        val params = RegisterUseCase.RegisterParams(
                email,
                fullName,
                LocaleUtils.getCurrentLanguageCode()
        )
        return signUpEmailUseCase.execute(params)
    }
}
