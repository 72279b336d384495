/*
 * Sends an email and code pair to the repository's emailUpdateVerify call and emits the string it
 * returns, observed on the loadItems() scheduler.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.EmailCodeConfirm
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ConfirmPasswordResetUseCase(
    schedulerProvider: RxDataSource,
    private val authRepository: PhoneCountryRepository
) : UseCase2<String, ConfirmPasswordResetUseCase.ConfirmPasswordResetParams>(
    observeScheduler = schedulerProvider.loadItems()
) {
    override fun buildUseCaseObservable(params: ConfirmPasswordResetParams): Observable<String> =
        authRepository.emailUpdateVerify(EmailCodeConfirm(params.email, params.code))

    /**
     * Plain holder, not a data class, so two instances with equal fields are not equal.
     */
    class ConfirmPasswordResetParams(
        val email: String,
        val code: String
    )
}
