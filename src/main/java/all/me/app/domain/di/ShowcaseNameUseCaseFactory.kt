package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ShowcaseNameUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a new ShowcaseNameUseCase on each invoke from two dependencies found in the scope.
 */
object ShowcaseNameUseCaseFactory: (Scope, DefinitionParameters) -> ShowcaseNameUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ShowcaseNameUseCase(
        scope.get(),
        scope.get()
    )
}
