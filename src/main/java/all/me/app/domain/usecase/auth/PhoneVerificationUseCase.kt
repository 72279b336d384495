/*
 * Checks a phone verification code and, when it is correct, re-syncs the local user. Country,
 * phone and code go to phoneVerify as CountryPhoneCodeParams. The flow matches PhoneUpdateUseCase
 * except for the repository call and the request type.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.net.model.auth.CountryPhoneCodeParams
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class PhoneVerificationUseCase(schedulerProvider: RxDataSource,
                               private val userRepository: IUserExtendedLocalDataStore,
                               private val authRepository: PhoneCountryRepository
) : UseCase2<Boolean, PhoneVerificationUseCase.VerificationParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: VerificationParams): Observable<Boolean> {
        return authRepository.phoneVerify(CountryPhoneCodeParams(params.country, params.phone, params.code))
                .flatMap { saved -> getSyncUserObservable(saved) }
    }

    /**
     * A correct code makes syncUser run for the stored profile, and every value the sync emits is
     * replaced by true. A wrong code yields a single false without touching the user repository. A
     * sync error propagates instead of producing false.
     */
    private fun getSyncUserObservable(codeIsCorrect: Boolean): Observable<Boolean> {
        return if (codeIsCorrect) {
            // The profile id is fetched here, at the moment the code has been accepted.
            userRepository.syncUser(PrefUtils.getProfileIdOrEmpty())
                .map { true }
        } else {
            Observable.just(false)
        }
    }

    class VerificationParams(val country: String, val phone: String, val code: String)
}
