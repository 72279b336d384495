/*
 * Takes Unit and emits the Boolean that the repository's updatePhoneCountries call returns,
 * observed on the scheduler from loadItems().
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class GetAuthStatusUseCase(
    schedulerProvider: RxDataSource,
    private val authRepository: PhoneCountryRepository
) : UseCase2<Boolean, Unit>(
    observeScheduler = schedulerProvider.loadItems()
) {
    override fun buildUseCaseObservable(params: Unit): Observable<Boolean> = authRepository.updatePhoneCountries()
}
