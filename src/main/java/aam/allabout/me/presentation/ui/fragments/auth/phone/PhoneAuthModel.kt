/*
 * Forwards phone sign-in to the sign-in use case, adding the current language code to the two
 * given values.
 */
package aam.allabout.me.presentation.ui.fragments.auth.phone

import all.me.app.domain.usecase.auth.SignInUseCase
import all.me.core.locale.LocaleHelper
import io.reactivex.Observable

class PhoneAuthModel(private val signInPhoneUseCase: SignInUseCase) :
    PhoneAuthContract.Model {

    /**
     * The language code is read at call time, not when the model is created.
     */
    override fun signIn(phone: String, code: String): Observable<String> {
        return signInPhoneUseCase.execute(
            SignInUseCase.Params(
                phone,
                code,
                LocaleHelper.getCurrentLanguageCode()
            )
        )
    }
}
