/*
 * Checks an email and code through emailVerify and, on true, re-syncs the user whose id PrefUtils
 * holds, emitting true for each sync emission; on false it emits false without touching the user.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.net.model.auth.EmailCodeRequest
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * UseCase to verify email using verification code.
 */
class EmailVerifyUseCase(
    schedulerProvider: RxDataSource,
    private val userRepository: IUserExtendedLocalDataStore,
    private val authRepository: PhoneCountryRepository
) : UseCase2<Boolean, EmailVerifyUseCase.EmailVerifyParams>(
    observeScheduler = schedulerProvider.loadItems()
) {
    override fun buildUseCaseObservable(params: EmailVerifyParams): Observable<Boolean> =
         authRepository.emailVerify(
            EmailCodeRequest(params.email, params.code)
        ).flatMap { getSyncUserObservable(it) }

    // Re-syncs the user after a successful verification, otherwise emits false.
    private fun getSyncUserObservable(success: Boolean): Observable<Boolean> {
        return if (success) {
            // getProfileId() must not be null here: the !! throws NullPointerException, which
            // flatMap turns into an error on this observable.
            userRepository.syncUser(PrefUtils.getProfileId()!!)
                .map { true }
        } else {
            Observable.just(false)
        }
    }


     /**
      * Plain holder passed to EmailCodeRequest with email first, then code.
      */
     class EmailVerifyParams(
        val email: String,
        val code: String
    )
}
