/*
 * Builds a SearchUsersUseCase from a Koin scope by resolving the data source and the extended
 * local user store.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SearchUsersUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchUsersUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): SearchUsersUseCase {
        val dataSource = scope.get<RxDataSource>(null, null)
        val userStore = scope.get<IUserExtendedLocalDataStore>(null, null)
        // If the scope lacks either definition, Koin throws during the lookups above and no use
        // case is built.
        return SearchUsersUseCase(dataSource, userStore)
    }
}
