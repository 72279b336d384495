/*
 * Completes an email sign-in by checking the code sent to that address, then hands the resulting
 * AuthSession stream to AuthUseCase.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.EmailCodeVerification
import all.me.app.net.model.auth.AuthSession
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class VerifyEmailCodeUseCase(schedulerProvider: RxDataSource,
                             private val authRepository: PhoneCountryRepository
) : AuthUseCase<VerifyEmailCodeUseCase.VerifyEmailCodeParams>(schedulerProvider) {

    /**
     * Email and code are wrapped in EmailCodeVerification and passed to signInEmailVerify; its
     * observable is returned untouched.
     */
    override fun requestJwt(params: VerifyEmailCodeParams): Observable<AuthSession> {
        return authRepository.signInEmailVerify(EmailCodeVerification(params.email, params.code))
    }

    class VerifyEmailCodeParams(val email: String, val code: String)
}
