/*
 * Wraps the given email string in an EmailAddressRequest, sends it through the repository's
 * forgotPassword call and emits the Boolean it returns, observed on the loadItems() scheduler.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.EmailAddressRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ValidateTokenUseCase(
    schedulerProvider: RxDataSource,
    private val repository: PhoneCountryRepository
) : UseCase2<Boolean, String>(
    observeScheduler = schedulerProvider.loadItems()
) {
    override fun buildUseCaseObservable(params: String): Observable<Boolean> =
        repository.forgotPassword(EmailAddressRequest(params))
}
