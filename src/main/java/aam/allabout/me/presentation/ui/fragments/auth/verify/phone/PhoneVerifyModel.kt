/*
 * Adapts the phone verification contract to two domain use cases. The phone number and country
 * code are passed to both, and the code is added only when verifying.
 */
package aam.allabout.me.presentation.ui.fragments.auth.verify.phone

import all.me.app.domain.usecase.auth.SignInPhoneVerifyUseCase
import all.me.app.domain.usecase.auth.SignInUseCase
import all.me.core.locale.getCurrentLanguageCode
import io.reactivex.Observable

class PhoneVerifyModel(
    private val signInPhoneVerifyUseCase: SignInPhoneVerifyUseCase,
    private val signInPhoneUseCase: SignInUseCase
) : PhoneVerifyContract.Model {

    override fun verifyCode(phone: String, countryCode: String, code: String): Observable<Boolean> {
        return signInPhoneVerifyUseCase.execute(SignInPhoneVerifyUseCase.VerifyPhoneCodeParams(phone, countryCode, code))
    }

    override fun requestCode(phone: String, countryCode: String): Observable<String> {
        // The language code is read on every call and sent with the phone and country code, so
        // each code request carries the language active at that moment.
        return signInPhoneUseCase.execute(SignInUseCase.SignInParams(phone, countryCode, getCurrentLanguageCode()))
    }
}
