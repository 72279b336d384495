/*
 * Emits the repository's isLoggedIn result unchanged, observed on the scheduler from
 * schedulerProvider.loadItems(); it takes no input, so callers pass Unit.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class CheckAuthStateUseCase(
    schedulerProvider: RxDataSource,
    private val repository: PhoneCountryRepository
) : UseCase2<Boolean, Unit>(
    observeScheduler = schedulerProvider.loadItems()
) {
    override fun buildUseCaseObservable(params: Unit): Observable<Boolean> =
        repository.isLoggedIn()
}
