/*
 * Creates a ShowcaseBlocksUseCase for Koin by resolving its two constructor parameters from the
 * scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ShowcaseBlocksUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowcaseBlocksUseCaseFactory : Function2<Scope, DefinitionParameters, ShowcaseBlocksUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShowcaseBlocksUseCase {
            // The given scope decides which definitions are used, so a child scope can supply its
            // own instances.
            return ShowcaseBlocksUseCase(scope.get(),scope.get())
        }

}
