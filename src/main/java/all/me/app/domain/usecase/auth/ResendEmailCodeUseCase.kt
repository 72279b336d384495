/*
 * Sends the email and language from ResendCodeParams as an EmailLangRequest to the repository's
 * emailConfirm call and emits its string result.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.EmailLangRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ResendEmailCodeUseCase(
    schedulerProvider: RxDataSource,
    private val authRepository: PhoneCountryRepository
) : UseCase2<String, ResendEmailCodeUseCase.ResendCodeParams>(
    observeScheduler = schedulerProvider.loadItems()
) {
    override fun buildUseCaseObservable(params: ResendCodeParams): Observable<String> =
        authRepository.emailConfirm(
            EmailLangRequest(params.email, params.language)
        )

    /**
     * Plain holder; EmailLangRequest receives email first, then language.
     */
    class ResendCodeParams(
        val email: String,
        val language: String
    )
}
