/*
 * Declares the authentication endpoints as Retrofit calls that each emit a Response, so HTTP error
 * statuses arrive as values to inspect rather than as stream errors. Email and phone flows come in
 * steps: a start call returns only an ErrorResponse, and a matching verify call returns an
 * ApiResponse with a Boolean or String result. Every phone call also takes a header map that
 * Retrofit adds to that request. Social sign-in alone returns an unwrapped AuthStatus.
 */
package all.me.app.net.api.auth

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
import all.me.app.net.model.push.AuthStatus
import all.me.app.net.model.push.SocialSignInRequest
import all.me.app.net.paging.ApiResponse
import all.me.app.net.paging.ErrorResponse
import all.me.core.db_entity.PhoneCountryEntity
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface AuthApi {
    /**
     * The empty companion lets extension functions be declared on AuthApi.Companion.
     */
    companion object

    /**
     * Fetches the country list as database entities, so the result can be stored directly.
     */
    @GET("jwt/auth/phone/whitelist")
    fun getPhoneWhitelist(): Observable<Response<ApiResponse<List<PhoneCountryEntity>>>>

    /**
     * Returns an EmailStatus for the submitted address, before any confirm, sign-in or sign-up
     * step.
     */
    @POST("jwt/auth/email/checkout")
    fun requestEmailCheckout(@Body request: EmailRequest): Observable<Response<ApiResponse<EmailStatus>>>

    /**
     * Starts confirmation; the body carries no result, only a possible error, so success is judged
     * by the HTTP status.
     */
    @POST("jwt/auth/email/confirm")
    fun sendEmailConfirm(@Body request: EmailLangRequest): Observable<Response<ErrorResponse>>

    /**
     * Completes the confirmation started by sendEmailConfirm with the code the user received.
     */
    @POST("jwt/auth/email/confirm/verify")
    fun verifyEmailConfirm(@Body request: EmailCodeRequest): Observable<Response<ApiResponse<Boolean>>>

    @POST("jwt/user/recover/")
    fun recoverUser(@Body request: EmailAddressRequest): Observable<Response<ApiResponse<Boolean>>>

    /**
     * Code-based sign-in: this call starts it, and verifyEmailSignin returns the String result.
     */
    @POST("jwt/auth/email/signin")
    fun signinEmail(@Body request: EmailLanguageRequest): Observable<Response<ErrorResponse>>

    @POST("jwt/auth/email/signin/verify")
    fun verifyEmailSignin(@Body request: EmailCodeVerification): Observable<Response<ApiResponse<String>>>

    /**
     * Password sign-in in one call, unlike the two-step code flows above.
     */
    @POST("jwt/user/signin/")
    fun signinUser(@Body request: EmailPasswordRequest): Observable<Response<ApiResponse<String>>>

    @POST("jwt/auth/email/signup")
    fun signupEmail(@Body request: SignUpRequest): Observable<Response<ErrorResponse>>

    @POST("jwt/auth/email/signup/verify")
    fun verifyEmailSignup(@Body request: EmailCodeSubmit): Observable<Response<ApiResponse<String>>>

    /**
     * Email change takes three calls: update, then update/confirm returning a Boolean, then
     * update/verify returning only an error body.
     */
    @POST("jwt/auth/email/update")
    fun updateEmail(@Body request: EmailLookupRequest): Observable<Response<ErrorResponse>>

    @POST("jwt/auth/email/update/confirm")
    fun confirmEmailUpdate(@Body request: EmailCodeCheck): Observable<Response<ApiResponse<Boolean>>>

    @POST("jwt/auth/email/update/verify")
    fun verifyEmailUpdate(@Body request: EmailCodeConfirm): Observable<Response<ErrorResponse>>

    /**
     * Returns AuthStatus unwrapped, the type AppService.parseAuthToken takes.
     */
    @POST("jwt/auth/social/signin")
    fun signinSocial(@Body request: SocialSignInRequest): Observable<Response<AuthStatus>>

    /**
     * Each entry in headers becomes a request header; an empty map adds none.
     */
    @POST("jwt/auth/phone/confirm")
    fun confirmPhone(@HeaderMap headers: Map<String, String>, @Body request: CountryPhoneLangParams): Observable<Response<ErrorResponse>>

    @POST("jwt/auth/phone/confirm/verify")
    fun verifyPhoneConfirm(@HeaderMap headers: Map<String, String>, @Body request: CountryPhoneCodeParams): Observable<Response<ApiResponse<Boolean>>>

    @POST("jwt/auth/phone/signin")
    fun signinPhone(@HeaderMap headers: Map<String, String>, @Body request: PhoneCountryLangParams): Observable<Response<ErrorResponse>>

    @POST("jwt/auth/phone/signin/verify")
    fun verifyPhoneSignin(@HeaderMap headers: Map<String, String>, @Body request: PhoneCodeLangParams): Observable<Response<ApiResponse<String>>>

    @POST("jwt/auth/phone/signup")
    fun signupPhone(@HeaderMap headers: Map<String, String>, @Body request: PhoneFullNameLangParams): Observable<Response<ErrorResponse>>

    @POST("jwt/auth/phone/signup/verify")
    fun verifyPhoneSignup(@HeaderMap headers: Map<String, String>, @Body request: PhoneCountryCodeParams): Observable<Response<ApiResponse<String>>>

    /**
     * Phone change follows the same three-step order as the email change.
     */
    @POST("jwt/auth/phone/update")
    fun updatePhone(@HeaderMap headers: Map<String, String>, @Body request: CountryPhoneParams): Observable<Response<ErrorResponse>>

    @POST("jwt/auth/phone/update/confirm")
    fun confirmPhoneUpdate(@HeaderMap headers: Map<String, String>, @Body request: CountryPhoneCodeRequest): Observable<Response<ApiResponse<Boolean>>>

    @POST("jwt/auth/phone/update/verify")
    fun verifyPhoneUpdate(@HeaderMap headers: Map<String, String>, @Body request: CountryPhoneCodeBody): Observable<Response<ErrorResponse>>

    /**
     * Sends no body and acts on the already authenticated user.
     */
    @POST("jwt/user/confirm/email")
    fun confirmUserEmail(): Observable<Response<ApiResponse<Boolean>>>

    /**
     * Also takes no body; the Boolean reports whether the server ended the session.
     */
    @POST("jwt/user/signout")
    fun signout(): Observable<Response<ApiResponse<Boolean>>>

}
