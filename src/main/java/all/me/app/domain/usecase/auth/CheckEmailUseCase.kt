/*
 * Wraps the given string in an EmailRequest and emits the EmailStatus that checkEmail returns.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.EmailRequest
import all.me.app.net.model.auth.EmailStatus
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * It passes no observeScheduler, so UseCase2's default applies instead of loadItems().
 */
class CheckEmailUseCase(
    private val authRepository: PhoneCountryRepository
) : UseCase2<EmailStatus, String>() {

    override fun buildUseCaseObservable(params: String): Observable<EmailStatus> =
        authRepository.checkEmail(EmailRequest(params))
}
