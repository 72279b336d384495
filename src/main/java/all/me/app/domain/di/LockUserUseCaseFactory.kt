/*
 * Builds a LockUserUseCase from a Koin scope by resolving an RxDataSource and an
 * IUserExtendedLocalDataStore by their default definitions.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.LockUserUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LockUserUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): LockUserUseCase {
        val dataSource = scope.get<RxDataSource>(null, null)
        val userStore = scope.get<IUserExtendedLocalDataStore>(null, null)
        // The arguments go in constructor order: the data source, then the user store.
        return LockUserUseCase(dataSource, userStore)
    }
}
