/*
 * Builds a SyncProductPlacementUseCase by resolving its only dependency from the scope;
 * construction fails if Koin has no matching definition.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.SyncProductPlacementUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncProductPlacementUseCaseFactory: (Scope, DefinitionParameters) -> SyncProductPlacementUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SyncProductPlacementUseCase(scope.get())
}
