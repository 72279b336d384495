/*
 * Requests an email sign-in step by passing the email and language to signInEmail and returning
 * its String stream unchanged.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.EmailLanguageRequest
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * No scheduler is passed to UseCase2, so its default constructor values apply. The class and its
 * params are open, so subclasses can override them.
 */
open class SignInEmailUseCase(private val repository: PhoneCountryRepository
) : UseCase2<String, SignInEmailUseCase.EmailCodeParams>() {

    override fun buildUseCaseObservable(params: EmailCodeParams): Observable<String> {
        return repository.signInEmail(EmailLanguageRequest(params.email, params.language))
    }

    open class EmailCodeParams(val email: String, val language: String)
}
