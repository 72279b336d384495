/*
 * Creates a ShowcaseExistsUseCase with its one dependency resolved from the scope, so definition
 * parameters play no part.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ShowcaseExistsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShowcaseExistsUseCaseFactory: (Scope, DefinitionParameters) -> ShowcaseExistsUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ShowcaseExistsUseCase(scope.get())
}
