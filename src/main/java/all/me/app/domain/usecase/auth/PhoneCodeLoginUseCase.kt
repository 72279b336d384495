/*
 * Phone variant of AuthUseCase: requestJwt builds PhoneCountryCodeParams from phone, country code
 * and code, in that order, for signUpPhoneVerify; the base class then stores the session and syncs
 * the user.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.PhoneCountryCodeParams
import all.me.app.net.model.auth.AuthSession
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class PhoneCodeLoginUseCase(
    schedulerProvider: RxDataSource,
    private val authRepository: PhoneCountryRepository
) : AuthUseCase<PhoneCodeLoginUseCase.PhoneCodeParams>(schedulerProvider) {
    override fun requestJwt(params: PhoneCodeParams): Observable<AuthSession> =
        authRepository.signUpPhoneVerify(PhoneCountryCodeParams(params.phone, params.countryCode, params.code))

    class PhoneCodeParams(val phone: String, val countryCode: String, val code: String)
}
