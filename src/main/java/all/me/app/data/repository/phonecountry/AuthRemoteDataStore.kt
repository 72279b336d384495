/*
 * Declares the server side of authentication and account contact changes as calls that each take
 * one request model and return an RxJava Observable of the server's answer. The one implementation
 * here, AuthRemoteDataStoreImpl, forwards every call to AuthRepository unchanged.
 * PhoneCountryRepositoryImpl reaches it through its remoteDataStore field. Besides the auth calls,
 * it supplies the phone country list that the repository writes into local storage.
 */
package all.me.app.data.repository.phonecountry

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

interface AuthRemoteDataStore {
    /**
     * Source of the list that PhoneCountryRepositoryImpl.updatePhoneCountries passes to
     * PhoneCountryLocalDataStore.savePhoneCountries, which replaces the whole stored table with
     * it.
     */
    fun getPhoneCountries(): Observable<List<PhoneCountryEntity>>

    fun checkEmail(request: EmailRequest): Observable<EmailStatus>

    /**
     * The sign-in and sign-up calls without Verify in their name emit a String. signInPassword,
     * signInSocial and the four sign-in and sign-up calls ending in Verify emit an AuthSession.
     */
    fun signInEmail(request: EmailLanguageRequest): Observable<String>

    fun signInPassword(request: EmailPasswordRequest): Observable<AuthSession>

    fun forgotPassword(request: EmailAddressRequest): Observable<Boolean>

    fun signInEmailVerify(request: EmailCodeVerification): Observable<AuthSession>

    fun signInPhone(request: PhoneCountryLangParams): Observable<String>

    fun signInPhoneVerify(request: PhoneCodeLangParams): Observable<AuthSession>

    fun signUpEmail(request: SignUpRequest): Observable<String>

    fun signUpEmailVerify(request: EmailCodeSubmit): Observable<AuthSession>

    fun signUpPhone(request: PhoneFullNameLangParams): Observable<String>

    fun signUpPhoneVerify(request: PhoneCountryCodeParams): Observable<AuthSession>

    /**
     * In the implementation shown, this is answered by AuthRepository.confirmUnverifiedEmail, and
     * the emitted Boolean is passed on as is.
     */
    fun isLoggedIn(): Observable<Boolean>

    fun emailConfirm(request: EmailLangRequest): Observable<String>

    fun emailVerify(request: EmailCodeRequest): Observable<Boolean>

    fun phoneConfirm(request: CountryPhoneLangParams): Observable<String>

    fun phoneVerify(request: CountryPhoneCodeParams): Observable<Boolean>

    fun logout(): Observable<Boolean>

    /**
     * The email update and phone update groups have three calls each, returning String, Boolean
     * and String in declaration order, so callers handle both result types.
     */
    fun emailUpdate(request: EmailLookupRequest): Observable<String>

    fun emailUpdateConfirm(request: EmailCodeCheck): Observable<Boolean>

    fun emailUpdateVerify(request: EmailCodeConfirm): Observable<String>

    fun phoneUpdate(request: CountryPhoneParams): Observable<String>

    fun phoneUpdateConfirm(request: CountryPhoneCodeRequest): Observable<Boolean>

    fun phoneUpdateVerify(request: CountryPhoneCodeBody): Observable<String>

    fun signInSocial(request: SocialSignInRequest): Observable<AuthSession>
}
