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
import all.me.app.net.model.auth2.AuthSession
import all.me.app.net.model.push.AuthStatus
import all.me.app.net.model.push.PushRegistration
import all.me.app.net.response.BaseResponse
import all.me.app.utils.CryptoUtils
import all.me.core.db_entity.PhoneCountryEntity
import all.me.core.net.exception.extractId
import all.me.core.utils.getEnErrorMessage
import com.b.a.f
import io.reactivex.m
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import retrofit2.Response
import java.util.Locale

class AuthRepository(
    private val appService: AppService,
    private val appAnalytics: AnalyticsTracker,
    private val cryptoUtils: CryptoUtils
) {

    /**
     * The API client is created once per repository from the service's shared client, so every
     * call below reuses it.
     */
    private val authApi = appService.provideRetrofit(appService.client).a(AuthApi::class.java)

    fun phoneCountries(): m<List<PhoneCountryEntity>> =
        authApi.getPhoneCountries()
            .c(Function { appService.parseResponse(it) })

    /**
     * Failures of the email check are reported as EMAIL sign-in errors with their English message,
     * since the check is part of the sign-in flow.
     */
    fun checkEmail(request: EmailRequest): m<EmailStatus> = authApi.checkEmail(request)
        .c(Function { appService.parseResponse(it) })
        .run {
            // Errors are reported with their English message, so analytics records the same text
            // whatever the device language.
            b {
                appAnalytics.trackSignInError(AuthMethod.EMAIL, it.getEnErrorMessage())
            }
        }

    fun signInEmail(request: EmailLanguageRequest): m<String> = authApi.signInEmail(request)
        .c(Function { appService.parseCodeResponse(it) })
        .b { appAnalytics.trackSignInError(method = AuthMethod.EMAIL, message = it.getEnErrorMessage()) }

    fun signInPassword(request: EmailPasswordRequest): m<AuthSession> = authApi.signInPassword(request)
        .c(Function {
            // The user id is taken from the raw response before parseAuthResponse runs, so it is
            // recorded even when parsing then fails.
            trackSignInUser(it)
            appService.parseAuthResponse(it)
        })
        .c(Consumer { appAnalytics.trackSignIn(AuthMethod.EMAIL) })
        .b { appAnalytics.trackSignInError(AuthMethod.EMAIL, it.getEnErrorMessage()) }

    fun forgotPassword(request: EmailAddressRequest): m<Boolean> = authApi.forgotPassword(request)
        .c(Function { appService.parseResponse(it) })

    fun signInEmailVerify(request: EmailCodeVerification): m<AuthSession> = authApi.signInEmailVerify(request)
        .c(Function {
            trackSignInUser(it)
            appService.parseAuthResponse(it)
        })
        .c(Consumer { appAnalytics.trackSignIn(AuthMethod.EMAIL) })
        .b { appAnalytics.trackSignInError(AuthMethod.EMAIL, it.getEnErrorMessage()) }

    /**
     * The same request object supplies both the signed headers and the body. This pairing is used
     * for every phone-based call in this class.
     */
    fun signInPhone(request: PhoneCountryLangParams): m<String> = authApi.signInPhone(headers(request), request)
        .c(Function { appService.parseCodeResponse(it) })
        .b { appAnalytics.trackSignInError(AuthMethod.PHONE, it.getEnErrorMessage()) }

    fun signInPhoneVerify(
        request: PhoneCodeLangParams
    ): m<AuthSession> = authApi.signInPhoneVerify(headers(request), request)
        .c(Function {
            trackSignInUser(it)
            appService.parseAuthResponse(it)
        })
        .c(Consumer { appAnalytics.trackSignIn(AuthMethod.PHONE) })
        .b { appAnalytics.trackSignInError(AuthMethod.PHONE, it.getEnErrorMessage()) }


    fun signUpEmail(request: SignUpRequest): m<String> = authApi.signUpEmail(request)
        .c(Function { appService.parseCodeResponse(it) })
        .b { appAnalytics.trackSignUpError(AuthMethod.EMAIL, it.getEnErrorMessage()) }

    fun signUpEmailVerify(request: EmailCodeSubmit): m<AuthSession> = authApi.signUpEmailVerify(request)
        .c(Function {
            trackSignInUser(it)
            appService.parseAuthResponse(it)
        })
        .c(Consumer { appAnalytics.trackSignUp(AuthMethod.EMAIL) })
        .b { appAnalytics.trackSignUpError(AuthMethod.EMAIL, it.getEnErrorMessage()) }

    fun singUpPhone(
        request: PhoneFullNameLangParams
    ): m<String> = authApi.signUpPhone(
        headers(request),
        request
    )
        .c(Function { appService.parseCodeResponse(it) })
        .b { appAnalytics.trackSignUpError(AuthMethod.PHONE, it.getEnErrorMessage()) }

    fun singUpPhoneVerify(
        request: PhoneCountryCodeParams
    ): m<AuthSession> = authApi.signUpPhoneVerify(headers(request), request)
        .c(Function {
            trackSignInUser(it)
            appService.parseAuthResponse(it)
        })
        .c(Consumer { appAnalytics.trackSignUp(AuthMethod.PHONE) })
        .b { appAnalytics.trackSignUpError(AuthMethod.PHONE, it.getEnErrorMessage()) }


    fun confirmUnverifiedEmail(): m<Boolean> = authApi.confirmUnverifiedEmail()
        .c(Function { appService.parseResponse(it) })

    fun emailConfirm(request: EmailLangRequest): m<String> = authApi.emailConfirm(request)
        .c(Function { appService.parseCodeResponse(it) })

    fun emailVerify(request: EmailCodeRequest): m<Boolean> = authApi.emailVerify(request)
        .c(Function { appService.parseResponse(it) })

    fun phoneConfirm(
        request: CountryPhoneLangParams
    ): m<String> = authApi.phoneConfirm(
        headers(request),
        request
    )
        .c(Function { appService.parseCodeResponse(it) })

    fun phoneVerify(
        request: CountryPhoneCodeParams
    ): m<Boolean> = authApi.phoneVerify(headers(request), request)
        .c(Function { appService.parseResponse(it) })


    fun logout(): m<Boolean> = authApi.logout()
        .b { f.a(it, "User logout failure") }
        .c(Function {
            trackSignUpUserId(it)
            appService.parseResponse(it)
        })
        .c(Consumer { appAnalytics.trackSignOut() })

    fun emailUpdate(request: EmailLookupRequest): m<String> = authApi.emailUpdate(request)
        .c(Function { appService.parseCodeResponse(it) })

    fun emailUpdateVerify(request: EmailCodeCheck): m<String> = authApi.emailUpdateVerify(request)
        .c(Function { appService.parseCodeResponse(it) })

    fun emailUpdateConfirm(request: EmailCodeConfirm): m<Boolean> =
        authApi.emailUpdateConfirm(request)
            .c(Function { appService.parseResponse(it) })

    fun phoneUpdate(request: CountryPhoneParams): m<String> = authApi.phoneUpdate(
        headers(request),
        request
    )
        .c(Function { appService.parseCodeResponse(it) })

    fun phoneUpdateVerify(
        request: CountryPhoneCodeBody
    ): m<String> = authApi.phoneUpdateVerify(headers(request), request)
        .c(Function { appService.parseCodeResponse(it) })

    fun phoneUpdateConfirm(
        request: CountryPhoneCodeRequest
    ): m<Boolean> = authApi.phoneUpdateConfirm(headers(request), request)
        .c(Function { appService.parseResponse(it) })

    fun loginBySocial(request: PushRegistration): m<AuthSession> = authApi.loginBySocial(request)
        .b { f.a(it, "User login failure") }
        .c(Function { trackSocialLogin(it) })
        .c(Function { appService.parseAuthStatus(it) })
        .c(Consumer { trackAuthResult(request, it) })
        .b {
            // Locale.US keeps the upper-casing of the type independent of the device locale, so a
            // type such as "email" always maps to EMAIL. AuthMethod.valueOf throws
            // IllegalArgumentException when the type has no matching constant.
            onSocialLoginError(
                AuthMethod.valueOf(request.type.toUpperCase(Locale.US)),
                it.getEnErrorMessage()
            )
        }

    private fun trackAuthResult(request: PushRegistration, status: AuthSession) {
        // The remember flag of the returned session decides the event: true records a sign-up,
        // false records a sign-in.
        if (status.remember) appAnalytics.trackSignUp(AuthMethod.valueOf(request.type.toUpperCase(Locale.US)))
        else appAnalytics.trackSignIn(AuthMethod.valueOf(request.type.toUpperCase(Locale.US)))
    }

    /**
     * Nothing is recorded when extractId returns null.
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
     * The raw body is cast to AuthStatus as it stands. A body of any other type makes the cast
     * throw ClassCastException.
     */
    private fun trackSocialLogin(response: Response<AuthStatus>): m<AuthStatus> =
        appService.parseRawResponse(response, Function<BaseResponse<String>, AuthStatus> { rawResponse ->
            rawResponse as AuthStatus
        })

    /**
     * Signs the request's own parameters, so the headers and the body of each phone call must come
     * from the same request instance. A changed body would no longer match its signature.
     */
    private fun headers(request: ParamsProvider) = cryptoUtils.signHeaders(request.toParams())
}
