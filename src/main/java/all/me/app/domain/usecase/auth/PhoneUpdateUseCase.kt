/*
 * Confirms a phone-number change with the entered code, then refreshes the local user when the
 * repository reports the change as saved. Country, phone and code go to phoneUpdateConfirm as a
 * CountryPhoneCodeRequest, and its Boolean result decides whether syncUser runs.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.net.model.auth.CountryPhoneCodeRequest
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class PhoneUpdateUseCase(schedulerProvider: RxDataSource,
                         private val userRepository: IUserExtendedLocalDataStore,
                         private val authRepository: PhoneCountryRepository
) : UseCase2<Boolean, PhoneUpdateUseCase.PhoneUpdateParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: PhoneUpdateParams): Observable<Boolean> {
        return authRepository.phoneUpdateConfirm(CountryPhoneCodeRequest(params.country, params.phone, params.code))
                .flatMap { saved -> getSyncUserObservable(saved) }
    }

    /**
     * Turns the confirm result into the final answer. On true, syncUser runs for the stored
     * profile, and each value it emits becomes true whatever it holds. On false, false is emitted
     * at once and no sync happens.
     */
    private fun getSyncUserObservable(saved: Boolean): Observable<Boolean> {
        return if (saved) {
            // The profile id is read from preferences only now, after confirmation succeeded, not
            // when the use case was built.
            userRepository.syncUser(PrefUtils.getProfileIdOrEmpty())
                    .map { true }
        } else {
            Observable.just(false)
        }
    }

    class PhoneUpdateParams(val country: String, val phone: String, val code: String)
}
