/*
 * Builds a ResolveUserUseCase for Koin from the scope's RxDataSource and UserApiService. Unlike
 * most neighbours, it takes the network service instead of a local user store.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.user.ResolveUserUseCase
import all.me.app.net.user.UserApiService
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ResolveUserUseCaseFactory : ((Scope, DefinitionParameters) -> ResolveUserUseCase) {
    /**
     * The definition parameters are not consulted. Only the two type-based scope lookups shape the
     * result.
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): ResolveUserUseCase {
        val dataSource = receiver.get<RxDataSource>()
        val usersApService = receiver.get<UserApiService>()

        return ResolveUserUseCase(
            dataSource,
            usersApService
        )
    }
}
