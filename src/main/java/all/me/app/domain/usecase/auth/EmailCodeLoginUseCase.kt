/*
 * Email-and-code variant of AuthUseCase: requestJwt turns the params into an EmailCodeSubmit for
 * signUpEmailVerify, and the base class then stores the returned session and syncs the user.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.EmailCodeSubmit
import all.me.app.net.model.auth.AuthSession
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class EmailCodeLoginUseCase(
    schedulerProvider: RxDataSource,
    private val authRepository: PhoneCountryRepository
) : AuthUseCase<EmailCodeLoginUseCase.EmailCodeParams>(schedulerProvider) {
    override fun requestJwt(params: EmailCodeParams): Observable<AuthSession> =
        authRepository.signUpEmailVerify(EmailCodeSubmit(params.email, params.code))

    class EmailCodeParams(val email: String, val code: String)
}
