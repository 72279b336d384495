/*
 * Builds a SyncProductsUseCase from the search package, resolving its single dependency from the
 * Koin scope passed in.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.search.SyncProductsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchResultUseCaseFactory: (Scope, DefinitionParameters) -> SyncProductsUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SyncProductsUseCase(scope.get())
}
