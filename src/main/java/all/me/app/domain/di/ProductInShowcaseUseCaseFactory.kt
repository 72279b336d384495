/*
 * Gives Koin a ProductInShowcaseUseCase wired from two scope-resolved dependencies; construction
 * throws if the scope lacks a definition for either one.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ProductInShowcaseUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductInShowcaseUseCaseFactory: (Scope, DefinitionParameters) -> ProductInShowcaseUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ProductInShowcaseUseCase(
        scope.get(),
        scope.get()
    )
}
