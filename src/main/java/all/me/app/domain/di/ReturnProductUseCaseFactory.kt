package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ReturnProductUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a new ReturnProductUseCase on each invoke from two dependencies found in the scope.
 */
object ReturnProductUseCaseFactory: (Scope, DefinitionParameters) -> ReturnProductUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ReturnProductUseCase(
        scope.get(),
        scope.get()
    )
}
