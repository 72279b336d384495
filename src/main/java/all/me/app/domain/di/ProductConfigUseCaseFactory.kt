/*
 * Builds a ProductConfigUseCase from three scope lookups, one per constructor dependency, and
 * ignores any definition parameters given.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ProductConfigUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductConfigUseCaseFactory: (Scope, DefinitionParameters) -> ProductConfigUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ProductConfigUseCase(
        scope.get(),
        scope.get(),
        scope.get()
    )
}
