/*
 * Turns the phone, country code and full name into sign-up parameters, adding the device's current
 * language code. It hands these to the sign-up use case and returns that use case's Observable
 * unchanged.
 */
package allabout.me.presentation.ui.fragments.auth.signup.phone

import all.me.app.domain.usecase.auth.SignUpUseCase
import allabout.me.presentation.ui.fragments.auth.signup.phone.SignUpPhoneContract.SignUpPhoneModel
import io.reactivex.Observable

class SignUpPhoneModelImpl(private val signUpPhoneUseCase: SignUpUseCase) : SignUpPhoneModel {
    override fun signUp(phone: String, countryCode: String, fullName: String): Observable<String> {
        val params = SignUpUseCase.SignUpParams(phone, countryCode, fullName, all.me.core.locale.LocaleUtils2.getCurrentLanguageCode())
        return signUpPhoneUseCase.execute(params)
    }
}
