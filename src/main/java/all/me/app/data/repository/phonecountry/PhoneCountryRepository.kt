/*
 * Gives the app one entry point for two concerns. The phone country list is served from local
 * storage and refreshed from the server, while authentication and contact change calls go to the
 * server. PhoneCountryRepositoryImpl builds it from an AuthRemoteDataStore and a
 * PhoneCountryLocalDataStore. Apart from the three country methods and clearSession, each method
 * mirrors an AuthRemoteDataStore method with the same signature.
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

interface PhoneCountryRepository {

    /**
     * Change stream on the stored list. Unlike observeCachedPhoneCountries, it does not seed the
     * table itself.
     */
    fun observePhoneCountries(): Observable<List<PhoneCountryEntity>>

    /**
     * Emits the save result for each list the server sends, and each save replaces the whole
     * stored list.
     */
    fun updatePhoneCountries(): Observable<Boolean>

    /**
     * Gives one list and then completes, taken from the box or, when the box is empty, from the
     * bundled asset.
     */
    fun observeCachedPhoneCountries(): Observable<List<PhoneCountryEntity>>

    fun isLoggedIn(): Observable<Boolean>

    /**
     * Answered by AuthRemoteDataStore.logout; the implementation shown clears no local data.
     */
    fun clearSession(): Observable<Boolean>

    fun checkEmail(request: EmailRequest): Observable<EmailStatus>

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

    fun emailConfirm(request: EmailLangRequest): Observable<String>

    fun emailVerify(request: EmailCodeRequest): Observable<Boolean>

    fun phoneConfirm(request: CountryPhoneLangParams): Observable<String>

    fun phoneVerify(request: CountryPhoneCodeParams): Observable<Boolean>

    fun emailUpdate(request: EmailLookupRequest): Observable<String>

    fun emailUpdateConfirm(request: EmailCodeCheck): Observable<Boolean>

    fun emailUpdateVerify(request: EmailCodeConfirm): Observable<String>

    fun phoneUpdate(request: CountryPhoneParams): Observable<String>

    fun phoneUpdateConfirm(request: CountryPhoneCodeRequest): Observable<Boolean>

    fun phoneUpdateVerify(request: CountryPhoneCodeBody): Observable<String>

    fun signInSocial(request: SocialSignInRequest): Observable<AuthSession>
}
