/*
 * Creates SyncNearbyUsersUseCase from IUserExtendedLocalDataStore alone, resolved per request from
 * the scope. Unlike its load counterpart, it receives no RxDataSource.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SyncNearbyUsersUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncNearbyUsersUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): SyncNearbyUsersUseCase {
    return SyncNearbyUsersUseCase(scope.get<IUserExtendedLocalDataStore>())
        }
    }
