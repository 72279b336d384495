/*
 * Implements PhoneCountryRepository by sending the three phone country methods to
 * PhoneCountryLocalDataStore and everything else to AuthRemoteDataStore. Only updatePhoneCountries
 * uses both stores, chaining the remote country download into the local replace. The class keeps
 * no fields besides the two stores and adds no mapping, error handling or scheduling, so results,
 * failures and threading are those of the store it calls. clearSession is backed by the remote
 * logout call.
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

/**
 * remoteDataStore serves all server calls and localDataStore only the country list; neither is
 * reassigned after construction.
 */
class PhoneCountryRepositoryImpl(
    private val remoteDataStore: AuthRemoteDataStore,
    private val localDataStore: PhoneCountryLocalDataStore,
) :
    PhoneCountryRepository {

    override fun observePhoneCountries(): Observable<List<PhoneCountryEntity>> {
        return localDataStore.observePhoneCountries()
    }

    override fun updatePhoneCountries(): Observable<Boolean> {
        // flatMap subscribes to a save for every list the remote emits and merges their Boolean
        // results, and an error from the download or a save ends the stream. Example: the server
        // sends one list of 200 countries, so the box is cleared and 200 rows are put in one
        // transaction. The caller sees true, then completion.
        return remoteDataStore.getPhoneCountries().flatMap {
            localDataStore.savePhoneCountries(it)
        }
    }

    override fun observeCachedPhoneCountries(): Observable<List<PhoneCountryEntity>> {
        // Unlike observePhoneCountries, this read fills an empty table from the bundled asset, so
        // it can give a list before any update has succeeded.
        return localDataStore.observeCachedPhoneCountries()
    }

    override fun isLoggedIn(): Observable<Boolean> {
        // Passed straight through; in the remote store shown, the Boolean comes from
        // AuthRepository.confirmUnverifiedEmail.
        return remoteDataStore.isLoggedIn()
    }

    override fun clearSession(): Observable<Boolean> {
        // Only the remote logout runs, and local storage, including the country list, is left as
        // it is.
        return remoteDataStore.logout()
    }

    override fun checkEmail(request: EmailRequest): Observable<EmailStatus> {
        return remoteDataStore.checkEmail(request)
    }

    override fun signInEmail(request: EmailLanguageRequest): Observable<String> {
        // From here to the end, each method forwards its request to the same-named
        // AuthRemoteDataStore method and returns that Observable unchanged.
        return remoteDataStore.signInEmail(request)
    }

    override fun signInPassword(request: EmailPasswordRequest): Observable<AuthSession> {
        return remoteDataStore.signInPassword(request)
    }

    override fun forgotPassword(request: EmailAddressRequest): Observable<Boolean> {
        return remoteDataStore.forgotPassword(request)
    }

    override fun signInEmailVerify(request: EmailCodeVerification): Observable<AuthSession> {
        return remoteDataStore.signInEmailVerify(request)
    }

    override fun signInPhone(request: PhoneCountryLangParams): Observable<String> {
        return remoteDataStore.signInPhone(request)
    }

    override fun signInPhoneVerify(request: PhoneCodeLangParams): Observable<AuthSession> {
        return remoteDataStore.signInPhoneVerify(request)
    }

    override fun signUpEmail(request: SignUpRequest): Observable<String> {
        return remoteDataStore.signUpEmail(request)
    }

    override fun signUpEmailVerify(request: EmailCodeSubmit): Observable<AuthSession> {
        return remoteDataStore.signUpEmailVerify(request)
    }

    override fun signUpPhone(request: PhoneFullNameLangParams): Observable<String> {
        return remoteDataStore.signUpPhone(request)
    }

    override fun signUpPhoneVerify(request: PhoneCountryCodeParams): Observable<AuthSession> {
        return remoteDataStore.signUpPhoneVerify(request)
    }

    override fun emailConfirm(request: EmailLangRequest): Observable<String> {
        return remoteDataStore.emailConfirm(request)
    }

    override fun emailVerify(request: EmailCodeRequest): Observable<Boolean> {
        return remoteDataStore.emailVerify(request)
    }

    override fun phoneConfirm(request: CountryPhoneLangParams): Observable<String> {
        return remoteDataStore.phoneConfirm(request)
    }

    override fun phoneVerify(request: CountryPhoneCodeParams): Observable<Boolean> {
        return remoteDataStore.phoneVerify(request)
    }

    override fun emailUpdate(request: EmailLookupRequest): Observable<String> {
        return remoteDataStore.emailUpdate(request)
    }

    override fun emailUpdateConfirm(request: EmailCodeCheck): Observable<Boolean> {
        return remoteDataStore.emailUpdateConfirm(request)
    }

    override fun emailUpdateVerify(request: EmailCodeConfirm): Observable<String> {
        return remoteDataStore.emailUpdateVerify(request)
    }

    override fun phoneUpdate(request: CountryPhoneParams): Observable<String> {
        return remoteDataStore.phoneUpdate(request)
    }

    override fun phoneUpdateConfirm(request: CountryPhoneCodeRequest): Observable<Boolean> {
        return remoteDataStore.phoneUpdateConfirm(request)
    }

    override fun phoneUpdateVerify(request: CountryPhoneCodeBody): Observable<String> {
        return remoteDataStore.phoneUpdateVerify(request)
    }

    override fun signInSocial(request: SocialSignInRequest): Observable<AuthSession> {
        // Social sign-in returns an AuthSession in one call, like signInPassword, instead of the
        // String result that signInEmail and signInPhone give.
        return remoteDataStore.signInSocial(request)
    }
}
