/*
 * Wraps the given email string in an EmailLookupRequest, sends it through the repository's
 * emailUpdate call and emits the string result unchanged, observed on the loadItems() scheduler.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.EmailLookupRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class RequestPasswordResetUseCase(
    schedulerProvider: RxDataSource,
    private val authRepository: PhoneCountryRepository
) : UseCase2<String, String>(
    observeScheduler = schedulerProvider.loadItems()
) {
    override fun buildUseCaseObservable(params: String): Observable<String> =
        authRepository.emailUpdate(EmailLookupRequest(params))
}
