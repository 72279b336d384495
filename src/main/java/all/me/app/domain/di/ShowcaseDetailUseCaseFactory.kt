/*
 * Builds a ShowcaseDetailUseCase for Koin, fetching both of its constructor arguments from the
 * scope handed to invoke.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ShowcaseDetailUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShowcaseDetailUseCaseFactory: (Scope, DefinitionParameters) -> ShowcaseDetailUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ShowcaseDetailUseCase(
        scope.get(),
        scope.get()
    )
}
