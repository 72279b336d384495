/*
 * Base for login flows that return an AuthSession: a subclass builds the request in requestJwt,
 * and buildUseCaseObservable runs each emitted session through authenticate, which stores the
 * token and profile id, syncs that user and emits the remember flag.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.net.model.auth.AuthSession
import all.me.app.net.token.TokenStore
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.get

abstract class AuthUseCase<PARAMS : Any>(
    schedulerProvider: RxDataSource
) : UseCase2<Boolean, PARAMS>(
    observeScheduler = schedulerProvider.loadItems()
), KoinComponent {

    /**
     * All three dependencies come from Koin when the instance is built.
     */
    val userRepository: IUserExtendedLocalDataStore = get()
    private val tokenManager: TokenStore = get()
    private val userPrefs: PrefUtils.ProfileChangeListener = get()

    /**
     * An error from this request ends the chain before any token or profile id is stored.
     */
    abstract fun requestJwt(params: PARAMS): Observable<AuthSession>

    /**
     * Final, so subclasses change only the request, never the storage and sync steps.
     */
    final override fun buildUseCaseObservable(params: PARAMS): Observable<Boolean> =
        authenticate(requestJwt(params))

    // Stores the token and profile id, syncs the user and emits the session's remember flag.
    private fun authenticate(request: Observable<AuthSession>): Observable<Boolean> =
        request
            .doOnNext { tokenManager.setToken(it.jwtToken) }
            .doOnNext { PrefUtils.setProfileId(userPrefs, it.profileId) }
            .flatMap { jwtResult ->
                userRepository.syncUser(jwtResult.profileId)
                    .doOnNext { PrefUtils.setProfileName(userPrefs, it.name) }
                    .map { jwtResult.remember }
            }
}
