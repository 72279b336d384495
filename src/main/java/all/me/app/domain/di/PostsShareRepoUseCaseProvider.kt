/*
 * Builds a ShareToRepoUseCase by resolving two constructor arguments from the given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.share.ShareToRepoUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provider for ShareToRepoUseCase dependency injection.
 */
object PostsShareRepoUseCaseProvider {

    fun create(scope: Scope, params: DefinitionParameters): ShareToRepoUseCase {
        // Each get infers its requested type from the corresponding constructor parameter.
        // Resolution throws if that type is unregistered.
        return ShareToRepoUseCase(
            scope.get(),
            scope.get()
        )
    }
}
