/*
 * Builds a SyncNotificationsUseCase from a Koin scope. Unlike the magazine sync factories, it
 * needs a data source alongside the extended local user store.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SyncNotificationsUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncNotificationsUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): SyncNotificationsUseCase {
        val dataSource = scope.get<RxDataSource>(null, null)
        val userStore = scope.get<IUserExtendedLocalDataStore>(null, null)
        // The data source goes first and the user store second, per the constructor.
        return SyncNotificationsUseCase(dataSource, userStore)
    }
}
