/*
 * Constructs a SearchProductsUseCase for Koin by resolving both constructor dependencies from the
 * given scope; definition parameters go unused.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.search.SearchProductsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchUseCaseFactory: (Scope, DefinitionParameters) -> SearchProductsUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SearchProductsUseCase(
        scope.get(),
        scope.get()
    )
}
