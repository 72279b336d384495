/*
 * Supplies HotFeedPostsUseCase instances to Koin, filling its two constructor arguments from the
 * scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.hot.HotFeedPostsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HotFeedPostsUseCaseFactory : Function2<Scope, DefinitionParameters, HotFeedPostsUseCase> {
    /**
     * Caller-passed DefinitionParameters are ignored, so every instance is built only from scope
     * definitions.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): HotFeedPostsUseCase {
            return HotFeedPostsUseCase(scope.get(),scope.get())
        }

}
