/*
 * Builds a ShowcaseUseCase for Koin from two dependencies fetched out of the given scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ShowcaseUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowcaseUseCaseFactory : Function2<Scope, DefinitionParameters, ShowcaseUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShowcaseUseCase {
            // Resolution happens on every invocation, so the definition using this object decides
            // whether instances are shared.
            return ShowcaseUseCase(scope.get(),scope.get())
        }

}
