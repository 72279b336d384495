/*
 * Gives Koin a SyncProductListUseCase whose single constructor argument is resolved from the
 * passed scope, ignoring definition parameters.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.SyncProductListUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncProductListUseCaseFactory: (Scope, DefinitionParameters) -> SyncProductListUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SyncProductListUseCase(scope.get())
}
