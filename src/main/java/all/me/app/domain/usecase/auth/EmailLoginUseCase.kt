/*
 * Signs in with an email and password and returns the resulting AuthSession stream to the
 * AuthUseCase base class, which receives the scheduler provider.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.EmailPasswordRequest
import all.me.app.net.model.auth.AuthSession
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class EmailLoginUseCase(schedulerProvider: RxDataSource,
                        private val authRepository: PhoneCountryRepository
) : AuthUseCase<EmailLoginUseCase.EmailLoginParams>(schedulerProvider) {

    /**
     * Both fields are wrapped unchanged in an EmailPasswordRequest, and the repository's
     * signInPassword observable is returned as is, with no mapping or error handling here.
     */
    override fun requestJwt(params: EmailLoginParams): Observable<AuthSession> {
        return authRepository.signInPassword(EmailPasswordRequest(params.email, params.password))
    }

    class EmailLoginParams(val email: String, val password: String)
}
