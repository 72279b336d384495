/*
 * Builds a LoadUserSubscribersUseCase from a Koin scope by resolving the data source and the
 * extended local user store and passing both to its constructor.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.LoadUserSubscribersUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoadUserSubscribersUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): LoadUserSubscribersUseCase {
        val dataSource = scope.get<RxDataSource>(null, null)
        val userStore = scope.get<IUserExtendedLocalDataStore>(null, null)
        // The data source goes first and the user store second, as the constructor expects.
        return LoadUserSubscribersUseCase(dataSource, userStore)
    }
}
