/*
 * Constructs a ProductCodeUseCase for Koin, with each scope.get() resolving the type inferred for
 * its constructor position.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ProductCodeUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductCodeUseCaseFactory: (Scope, DefinitionParameters) -> ProductCodeUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ProductCodeUseCase(
        scope.get(),
        scope.get()
    )
}
