/*
 * Logs the user out as one Rx chain. It first unregisters the device's Firebase push token for the
 * stored profile when it can, then clears the auth session through the repository, then resets the
 * app settings. The profile id and push token are read once, when buildUseCaseObservable runs, not
 * on each later emission.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.utils.PrefUtils
import all.me.core.domain.UseCase2
import all.me.core.domain.RxDataSource
import all.me.core.utils.settings.AppSettings
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.Observable

class LogoutUseCase(schedulerProvider: RxDataSource,
                    private val app: AppSettings,
                    private val authRepository: PhoneCountryRepository,
                    private val userRepository: IUserExtendedLocalDataStore
) : UseCase2<Boolean, Unit>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: Unit): Observable<Boolean> {
        val profileId = PrefUtils.getProfileIdOrEmpty()
        val token = FirebaseInstanceId.getInstance().token

        // Unregister the push token first when both a profile and a token are known
        val obs = if (profileId.isNotEmpty() && !token.isNullOrEmpty()) {
            // The session is cleared only after unregisterPush emits, because flatMap waits for
            // it. If unregistering errors, clearSession never runs and the error reaches the
            // subscriber.
            userRepository.unregisterPush(profileId, token)
                .flatMap { authRepository.clearSession() }
        } else {
            authRepository.clearSession()
        }
        // reset runs once for every value the session-clearing step emits. It is skipped when the
        // chain errors, so the settings survive a failed logout.
        return obs.doOnNext { app.reset() }
    }
}
