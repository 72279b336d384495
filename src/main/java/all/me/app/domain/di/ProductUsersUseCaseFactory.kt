/*
 * Produces a ProductUsersUseCase for Koin, resolving both constructor arguments from the scope
 * with types inferred from the constructor.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ProductUsersUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductUsersUseCaseFactory: (Scope, DefinitionParameters) -> ProductUsersUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ProductUsersUseCase(
        scope.get(),
        scope.get()
    )
}
