/*
 * Implements AuthRemoteDataStore as a thin pass-through: every override hands its argument to an
 * AuthRepository method and returns that method's Observable. It adds no mapping, retry, caching
 * or thread switch, so errors, emission counts and the scheduler a subscriber sees all come from
 * AuthRepository. The class holds no state besides the injected service. Method names match one to
 * one, except that isLoggedIn is backed by confirmUnverifiedEmail.
 */
package all.me.app.data.repository.phonecountry

import all.me.app.net.api.auth.AuthRepository
import all.me.app.net.model.auth.CountryPhoneCodeBody
import all.me.app.net.model.auth.CountryPhoneCodeParams
import all.me.app.net.model.auth.CountryPhoneCodeRequest
import all.me.app.net.model.auth.CountryPhoneLangParams
import all.me.app.net.model.auth.CountryPhoneParams
import all.me.app.net.model.auth.EmailAddressRequest
import all.me.app.net.model.auth.EmailCodeCheck
import all.me.app.net.model.auth.EmailCodeConfirm
import all.me.app.net.model.auth.EmailCodeRequest
import all.me.app.net.model.auth.EmailCodeSubmit
import all.me.app.net.model.auth.EmailCodeVerification
import all.me.app.net.model.auth.EmailLangRequest
import all.me.app.net.model.auth.EmailLanguageRequest
import all.me.app.net.model.auth.EmailLookupRequest
import all.me.app.net.model.auth.EmailPasswordRequest
import all.me.app.net.model.auth.EmailRequest
import all.me.app.net.model.auth.EmailStatus
import all.me.app.net.model.auth.PhoneCodeLangParams
import all.me.app.net.model.auth.PhoneCountryCodeParams
import all.me.app.net.model.auth.PhoneCountryLangParams
import all.me.app.net.model.auth.PhoneFullNameLangParams
import all.me.app.net.model.auth.SignUpRequest
import all.me.app.net.model.auth.AuthSession
import all.me.app.net.model.push.SocialSignInRequest
import all.me.core.db_entity.PhoneCountryEntity
import io.reactivex.Observable

/**
 * authApiService is the only dependency and is fixed at construction, so it decides the behaviour
 * of all 25 overrides at once.
 */
class AuthRemoteDataStoreImpl(
    private val authApiService: AuthRepository,
) : AuthRemoteDataStore {
    override fun getPhoneCountries(): Observable<List<PhoneCountryEntity>> {
        // PhoneCountryRepositoryImpl.updatePhoneCountries saves each emitted list as the full
        // local table. For example, an empty list from the service leaves the table empty, and the
        // next observeCachedPhoneCountries call then refills it from the bundled asset.
        return authApiService.getPhoneCountries()
    }

    override fun checkEmail(request: EmailRequest): Observable<EmailStatus> {
        return authApiService.checkEmail(request)
    }

    override fun signInEmail(request: EmailLanguageRequest): Observable<String> {
            // Emits a String rather than an AuthSession. Of the email sign-in calls here, only
            // signInPassword and signInEmailVerify emit an AuthSession.
            return authApiService.signInEmail(request)
    }

    override fun signInPassword(request: EmailPasswordRequest): Observable<AuthSession> {
            return authApiService.signInPassword(request)
    }

    override fun forgotPassword(request: EmailAddressRequest): Observable<Boolean> {
            return authApiService.forgotPassword(request)
    }

    override fun signInEmailVerify(request: EmailCodeVerification): Observable<AuthSession> {
            return authApiService.signInEmailVerify(request)
    }

    override fun signInPhone(request: PhoneCountryLangParams): Observable<String> {
            return authApiService.signInPhone(request)
    }

    override fun signInPhoneVerify(request: PhoneCodeLangParams): Observable<AuthSession> {
            return authApiService.signInPhoneVerify(request)
    }

    override fun signUpEmail(request: SignUpRequest): Observable<String> {
            return authApiService.signUpEmail(request)
    }

    override fun signUpEmailVerify(request: EmailCodeSubmit): Observable<AuthSession> {
            return authApiService.signUpEmailVerify(request)
    }

    override fun signUpPhone(request: PhoneFullNameLangParams): Observable<String> {
            return authApiService.signUpPhone(request)
    }

    override fun signUpPhoneVerify(request: PhoneCountryCodeParams): Observable<AuthSession> {
            return authApiService.signUpPhoneVerify(request)
    }

    override fun isLoggedIn(): Observable<Boolean> {
            // The interface method and the service method differ in name here. The Boolean comes
            // from confirmUnverifiedEmail unchanged, and PhoneCountryRepositoryImpl.isLoggedIn
            // exposes it again.
            return authApiService.confirmUnverifiedEmail()
    }

    override fun emailConfirm(request: EmailLangRequest): Observable<String> {
            return authApiService.emailConfirm(request)
    }

    override fun emailVerify(request: EmailCodeRequest): Observable<Boolean> {
            return authApiService.emailVerify(request)
    }

    override fun phoneConfirm(request: CountryPhoneLangParams): Observable<String> {
            return authApiService.phoneConfirm(request)
    }

    override fun phoneVerify(request: CountryPhoneCodeParams): Observable<Boolean> {
            return authApiService.phoneVerify(request)
    }

    override fun logout(): Observable<Boolean> {
        // Reached through PhoneCountryRepositoryImpl.clearSession; this class touches no local
        // storage when logging out.
        return authApiService.logout()
    }

    override fun emailUpdate(request: EmailLookupRequest): Observable<String> {
            // Like phoneUpdate below, the update flow is spread over three forwarded calls whose
            // results go String, Boolean, String. Nothing in this class links the steps, so any
            // value carried between them must travel in the request models.
            return authApiService.emailUpdate(request)
    }

    override fun emailUpdateConfirm(request: EmailCodeCheck): Observable<Boolean> {
            return authApiService.emailUpdateConfirm(request)
    }

    override fun emailUpdateVerify(request: EmailCodeConfirm): Observable<String> {
            return authApiService.emailUpdateVerify(request)
    }

    override fun phoneUpdate(request: CountryPhoneParams): Observable<String> {
            return authApiService.phoneUpdate(request)
    }

    override fun phoneUpdateConfirm(request: CountryPhoneCodeRequest): Observable<Boolean> {
            return authApiService.phoneUpdateConfirm(request)
    }

    override fun phoneUpdateVerify(request: CountryPhoneCodeBody): Observable<String> {
            return authApiService.phoneUpdateVerify(request)
    }

    override fun signInSocial(request: SocialSignInRequest): Observable<AuthSession> {
        // Social sign-in emits an AuthSession directly; no separate verify call for it exists
        // here.
        return authApiService.signInSocial(request)
    }
}
