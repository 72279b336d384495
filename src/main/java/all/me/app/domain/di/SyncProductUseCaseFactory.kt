/*
 * Constructs a SyncProductUseCase from one scope-resolved dependency and leaves any definition
 * parameters passed to invoke unused.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.SyncProductUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncProductUseCaseFactory: (Scope, DefinitionParameters) -> SyncProductUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SyncProductUseCase(scope.get())
}
