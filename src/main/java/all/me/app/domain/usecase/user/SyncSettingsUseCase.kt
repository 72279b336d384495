/*
 * Asks the user data store to sync settings for the given string. Each emitted item is replaced
 * with a new Meta() built with no arguments, so the store's own result never reaches the caller.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SyncSettingsUseCase(private val userRepository: IUserExtendedLocalDataStore) : UseCase2<Meta, String>() {
    override fun buildUseCaseObservable(params: String): Observable<Meta> {
        return userRepository.syncSettings(params).map { Meta() }
    }
}
