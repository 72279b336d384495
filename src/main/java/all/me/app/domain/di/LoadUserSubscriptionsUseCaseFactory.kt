/*
 * Builds a LoadUserSubscriptionsUseCase from a Koin scope with the same two dependencies as the
 * subscribers factory: an RxDataSource and an IUserExtendedLocalDataStore.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.LoadUserSubscriptionsUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoadUserSubscriptionsUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): LoadUserSubscriptionsUseCase {
        val dataSource = scope.get<RxDataSource>(null, null)
        val userStore = scope.get<IUserExtendedLocalDataStore>(null, null)
        // A new use case instance is created each time this factory runs.
        return LoadUserSubscriptionsUseCase(dataSource, userStore)
    }
}
