/*
 * Signs in with a token and type pair through the repository's signInSocial call, giving the
 * AuthSession stream to the AuthUseCase base.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.AuthSession
import all.me.app.net.model.push.SocialSignInRequest
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class TokenAuthUseCase(schedulerProvider: RxDataSource,
                       private val authRepository: PhoneCountryRepository
) : AuthUseCase<TokenAuthUseCase.Params>(schedulerProvider) {

    /**
     * The request is built directly from the params, and the repository's observable is returned
     * without mapping, so any error reaches the base class as is.
     */
    override fun requestJwt(params: Params): Observable<AuthSession> {
        return authRepository.signInSocial(SocialSignInRequest(params.token, params.type))
    }

    /**
     * Both values are forwarded unchanged into SocialSignInRequest.
     */
    class Params(val token: String, val type: String)
}
