/*
 * Confirms an email change and its code through emailUpdateConfirm; when the result is true it
 * re-syncs the stored profile and emits true, and a false result passes on as false with no sync.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.net.model.auth.EmailCodeCheck
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class EmailUpdateUseCase(
    schedulerProvider: RxDataSource,
    private val userRepository: IUserExtendedLocalDataStore,
    private val authRepository: PhoneCountryRepository
) : UseCase2<Boolean, EmailUpdateUseCase.EmailUpdateParams>(
    observeScheduler = schedulerProvider.loadItems()
) {
    override fun buildUseCaseObservable(params: EmailUpdateParams): Observable<Boolean> =
        authRepository.emailUpdateConfirm(EmailCodeCheck(params.email, params.code))
            .flatMap { getSyncUserObservable(it) }

    // Re-syncs the user after a successful update, otherwise emits false.
    private fun getSyncUserObservable(success: Boolean): Observable<Boolean> {
        return if (success) {
            // The profile id comes from PrefUtils, not from params; this uses getProfileIdOrEmpty
            // where EmailVerifyUseCase uses getProfileId()!!.
            userRepository.syncUser(PrefUtils.getProfileIdOrEmpty())
                .map { true }
        } else {
            Observable.just(false)
        }
    }

    class EmailUpdateParams(
        val email: String,
        val code: String
    )
}
