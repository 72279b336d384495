/*
 * Wraps a Retrofit auth API for email, phone and social sign-in, sign-up, confirmation and contact
 * updates, and returns typed RxJava Observables. Each public method calls one endpoint and
 * flatMaps the raw Response through an AppService helper: handleResponse, parseCodeResponse for
 * String results, or parseAuthResponse and parseAuthToken for AuthSession. Every phone endpoint
 * also receives headers signed by CryptoUtils from the same request object it gets as its body.
 * Analytics run as side effects: success events fire in doOnNext after parsing, and failures are
 * reported in doOnError.
 */
package all.me.app.net.api.auth

import all.me.app.analytics.AnalyticsTracker
import all.me.app.analytics.types.AuthMethod
import all.me.app.net.api.AppService
import all.me.app.net.model.auth.CountryPhoneCodeParams
import all.me.app.net.model.auth.CountryPhoneCodeRequest
import all.me.app.net.model.auth.CountryPhoneLangParams
import all.me.app.net.model.auth.CountryPhoneParams
import all.me.app.net.model.auth.CountryPhoneCodeBody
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
import all.me.app.net.model.auth.ParamsProvider
import all.me.app.net.model.auth.PhoneCodeLangParams
import all.me.app.net.model.auth.PhoneCountryCodeParams
import all.me.app.net.model.auth.PhoneCountryLangParams
import all.me.app.net.model.auth.PhoneFullNameLangParams
import all.me.app.net.model.auth.SignUpRequest
import all.me.app.net.model.auth.AuthSession
import all.me.app.net.model.push.AuthStatus
import all.me.app.net.model.push.SocialSignInRequest
import all.me.app.net.paging.Listable
import all.me.app.utils.CryptoUtils
import all.me.core.db_entity.PhoneCountryEntity
import all.me.core.net.exception.extractId
import all.me.core.utils.getEnErrorMessage
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import retrofit2.Response
import java.util.Locale

/**
 * Holds no mutable state beyond the API proxy, so its methods can be called in any order.
 */
class AuthRepository(
    private val appService: AppService,
    private val appAnalytics: AnalyticsTracker,
    private val cryptoUtils: CryptoUtils
) {

    /**
     * Built once, using the base URL as read when the repository is constructed.
     */
    private val authApi = appService.getRetrofit(appService.baseUrl).create(AuthApi::class.java)

    /**
     * Has no analytics or error hook, so any failure reaches the subscriber unchanged.
     */
    fun getPhoneCountries(): Observable<List<PhoneCountryEntity>> =
        authApi.getPhoneWhitelist()
            .flatMap(Function { appService.handleResponse(it) })

    /**
     * The run block only attaches doOnError, so a failed check is reported as an EMAIL login
     * error.
     */
    fun checkEmail(request: EmailRequest): Observable<EmailStatus> = authApi.requestEmailCheckout(request)
        .flatMap(Function { appService.handleResponse(it) })
        .run {
            doOnError {
                appAnalytics.trackLoginError(AuthMethod.EMAIL, it.getEnErrorMessage())
            }
        }

    /**
     * The String result is whatever parseCodeResponse extracts from the response.
     */
    fun signInEmail(request: EmailLanguageRequest): Observable<String> = authApi.signinEmail(request)
        .flatMap(Function { appService.parseCodeResponse(it) })
        .doOnError { appAnalytics.trackLoginError(authMethod = AuthMethod.EMAIL, error = it.getEnErrorMessage()) }

    /**
     * The user id is tracked before parseAuthResponse runs, so it is recorded even when parsing
     * then fails. trackLogin fires only after a session is emitted, and doOnError sits after the
     * flatMap, so it sees both transport and parse errors.
     */
    fun signInPassword(request: EmailPasswordRequest): Observable<AuthSession> = authApi.signinUser(request)
        .flatMap(Function {
            trackSignInUser(it)
            appService.parseAuthResponse(it)
        })
        .doOnNext(Consumer { appAnalytics.trackLogin(AuthMethod.EMAIL) })
        .doOnError { appAnalytics.trackLoginError(AuthMethod.EMAIL, it.getEnErrorMessage()) }

    /**
     * Has no analytics or error hook.
     */
    fun forgotPassword(request: EmailAddressRequest): Observable<Boolean> = authApi.recoverUser(request)
        .flatMap(Function { appService.handleResponse(it) })

    /**
     * Follows the same order as signInPassword: track the id, parse the session, then track the
     * login.
     */
    fun signInEmailVerify(request: EmailCodeVerification): Observable<AuthSession> = authApi.verifyEmailSignin(request)
        .flatMap(Function {
            trackSignInUser(it)
            appService.parseAuthResponse(it)
        })
        .doOnNext(Consumer { appAnalytics.trackLogin(AuthMethod.EMAIL) })
        .doOnError { appAnalytics.trackLoginError(AuthMethod.EMAIL, it.getEnErrorMessage()) }

    /**
     * The request is passed twice: once as signed headers and once as the body.
     */
    fun signInPhone(request: PhoneCountryLangParams): Observable<String> = authApi.signinPhone(headers(request), request)
        .flatMap(Function { appService.parseCodeResponse(it) })
        .doOnError { appAnalytics.trackLoginError(AuthMethod.PHONE, it.getEnErrorMessage()) }

    /**
     * Completes the phone login with the same steps as the email flows, but failures are tagged as
     * PHONE.
     */
    fun signInPhoneVerify(
        request: PhoneCodeLangParams
    ): Observable<AuthSession> = authApi.verifyPhoneSignin(headers(request), request)
        .flatMap(Function {
            trackSignInUser(it)
            appService.parseAuthResponse(it)
        })
        .doOnNext(Consumer { appAnalytics.trackLogin(AuthMethod.PHONE) })
        .doOnError { appAnalytics.trackLoginError(AuthMethod.PHONE, it.getEnErrorMessage()) }


    /**
     * Sign-up failures are reported through trackRegisterError rather than the login error event.
     */
    fun signUpEmail(request: SignUpRequest): Observable<String> = authApi.signupEmail(request)
        .flatMap(Function { appService.parseCodeResponse(it) })
        .doOnError { appAnalytics.trackRegisterError(AuthMethod.EMAIL, it.getEnErrorMessage()) }

    /**
     * On success, a register event is tracked instead of a login event.
     */
    fun signUpEmailVerify(request: EmailCodeSubmit): Observable<AuthSession> = authApi.verifyEmailSignup(request)
        .flatMap(Function {
            trackSignInUser(it)
            appService.parseAuthResponse(it)
        })
        .doOnNext(Consumer { appAnalytics.trackRegister(AuthMethod.EMAIL) })
        .doOnError { appAnalytics.trackRegisterError(AuthMethod.EMAIL, it.getEnErrorMessage()) }

    /**
     * Returns the String extracted by parseCodeResponse. Errors are reported as PHONE register
     * errors.
     */
    fun signUpPhone(
        request: PhoneFullNameLangParams
    ): Observable<String> = authApi.signupPhone(
        headers(request),
        request
    )
        .flatMap(Function { appService.parseCodeResponse(it) })
        .doOnError { appAnalytics.trackRegisterError(AuthMethod.PHONE, it.getEnErrorMessage()) }

    /**
     * The phone sign-up counterpart of signUpEmailVerify, with the same order of side effects.
     */
    fun signUpPhoneVerify(
        request: PhoneCountryCodeParams
    ): Observable<AuthSession> = authApi.verifyPhoneSignup(headers(request), request)
        .flatMap(Function {
            trackSignInUser(it)
            appService.parseAuthResponse(it)
        })
        .doOnNext(Consumer { appAnalytics.trackRegister(AuthMethod.PHONE) })
        .doOnError { appAnalytics.trackRegisterError(AuthMethod.PHONE, it.getEnErrorMessage()) }


    /**
     * This method and the confirm and verify methods below it send no analytics events.
     */
    fun confirmUnverifiedEmail(): Observable<Boolean> = authApi.confirmUserEmail()
        .flatMap(Function { appService.handleResponse(it) })

    fun emailConfirm(request: EmailLangRequest): Observable<String> = authApi.sendEmailConfirm(request)
        .flatMap(Function { appService.parseCodeResponse(it) })

    /**
     * Emits the Boolean produced by handleResponse.
     */
    fun emailVerify(request: EmailCodeRequest): Observable<Boolean> = authApi.verifyEmailConfirm(request)
        .flatMap(Function { appService.handleResponse(it) })

    /**
     * Uses signed headers like the other phone endpoints.
     */
    fun phoneConfirm(
        request: CountryPhoneLangParams
    ): Observable<String> = authApi.confirmPhone(
        headers(request),
        request
    )
        .flatMap(Function { appService.parseCodeResponse(it) })

    /**
     * Completes the phone confirmation and emits handleResponse's Boolean.
     */
    fun phoneVerify(
        request: CountryPhoneCodeParams
    ): Observable<Boolean> = authApi.verifyPhoneConfirm(headers(request), request)
        .flatMap(Function { appService.handleResponse(it) })


    /**
     * The first doOnError comes before the flatMap, so it logs only failures from the signout
     * call, not errors raised by handleResponse. trackSignOut fires only after handleResponse
     * emits.
     */
    fun logout(): Observable<Boolean> = authApi.signout()
        .doOnError { Logger.e(it, "User logout failure") }
        .flatMap(Function {
            appService.handleResponse(it)
        })
        .doOnNext(Consumer { appAnalytics.trackSignOut() })

    /**
     * Starts an email change and returns the String from parseCodeResponse. Like the other update
     * methods, it sends no analytics events.
     */
    fun emailUpdate(request: EmailLookupRequest): Observable<String> = authApi.updateEmail(request)
        .flatMap(Function { appService.parseCodeResponse(it) })

    /**
     * Emits the String from parseCodeResponse.
     */
    fun emailUpdateVerify(request: EmailCodeConfirm): Observable<String> = authApi.verifyEmailUpdate(request)
        .flatMap(Function { appService.parseCodeResponse(it) })

    /**
     * Ends the email update with handleResponse's Boolean.
     */
    fun emailUpdateConfirm(request: EmailCodeCheck): Observable<Boolean> =
        authApi.confirmEmailUpdate(request)
            .flatMap(Function { appService.handleResponse(it) })

    /**
     * Starts a phone change with signed headers.
     */
    fun phoneUpdate(request: CountryPhoneParams): Observable<String> = authApi.updatePhone(
        headers(request),
        request
    )
        .flatMap(Function { appService.parseCodeResponse(it) })

    /**
     * Emits the String from parseCodeResponse.
     */
    fun phoneUpdateVerify(
        request: CountryPhoneCodeBody
    ): Observable<String> = authApi.verifyPhoneUpdate(headers(request), request)
        .flatMap(Function { appService.parseCodeResponse(it) })

    /**
     * Ends the phone update with handleResponse's Boolean.
     */
    fun phoneUpdateConfirm(
        request: CountryPhoneCodeRequest
    ): Observable<Boolean> = authApi.confirmPhoneUpdate(headers(request), request)
        .flatMap(Function { appService.handleResponse(it) })

    /**
     * The steps run in order: log transport errors, convert the response to AuthStatus, parse it
     * into an AuthSession, then track the result. The final doOnError calls onSocialLoginError,
     * whose body is empty. request.type is uppercased with Locale.US and looked up in AuthMethod,
     * so a type "x" must match a constant named "X" or valueOf throws IllegalArgumentException.
     */
    fun signInSocial(request: SocialSignInRequest): Observable<AuthSession> = authApi.signinSocial(request)
        .doOnError { Logger.e(it, "User login failure") }
        .flatMap(Function { trackSocialLogin(it) })
        .flatMap(Function { appService.parseAuthToken(it) })
        .doOnNext(Consumer { trackAuthResult(request, it) })
        .doOnError {
            onSocialLoginError(
                AuthMethod.valueOf(request.type.toUpperCase(Locale.US)),
                it.getEnErrorMessage()
            )
        }

    /**
     * If remember is true, a register event is tracked; otherwise a login event is tracked.
     */
    private fun trackAuthResult(request: SocialSignInRequest, status: AuthSession) {
        if (status.remember) appAnalytics.trackRegister(AuthMethod.valueOf(request.type.toUpperCase(Locale.US)))
        else appAnalytics.trackLogin(AuthMethod.valueOf(request.type.toUpperCase(Locale.US)))
    }

    /**
     * If extractId returns null, nothing is tracked.
     */
    private fun trackSignInUser(response: Response<*>) {
        response.extractId()?.let { appAnalytics.trackSignInUserId(it) }
    }

    private fun trackSignUpUserId(response: Response<*>) {
        response.extractId()?.let { appAnalytics.trackSignUpUserId(it) }
    }

    // Social login errors are not reported to analytics.
    private fun onSocialLoginError(method: AuthMethod, message: String?) {
    }

    /**
     * Hands the response to handleResponse with a mapper that casts the received Listable<String>
     * to AuthStatus; a value of any other type makes the cast throw ClassCastException.
     */
    private fun trackSocialLogin(response: Response<AuthStatus>): Observable<AuthStatus> =
        appService.handleResponse(response, Function<Listable<String>, AuthStatus> { rawResponse ->
            rawResponse as AuthStatus
        })

    /**
     * Converts the request with toParams and signs the result.
     */
    private fun headers(request: ParamsProvider) = cryptoUtils.signHeaders(request.toParams())
}
