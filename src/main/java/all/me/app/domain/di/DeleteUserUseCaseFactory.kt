/*
 * Builds a DeleteUserUseCase from a Koin scope by resolving an RxDataSource and an
 * IUserExtendedLocalDataStore before constructing it.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.DeleteUserUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DeleteUserUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): DeleteUserUseCase {
        val dataSource = scope.get<RxDataSource>(null, null)
        val userStore = scope.get<IUserExtendedLocalDataStore>(null, null)
        // Both dependencies are fetched without qualifiers, so the scope's default definitions are
        // used.
        return DeleteUserUseCase(dataSource, userStore)
    }
}
