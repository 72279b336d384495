/*
 * Builds a ShareItemsUseCase from two dependencies looked up in the given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.share.ShareItemsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provider for ShareItemsUseCase dependency injection.
 */
object PostsShareUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): ShareItemsUseCase {
        // The requested types come from the constructor's parameter types in order. Changing those
        // types changes what is resolved.
        return ShareItemsUseCase(
            scope.get(),
            scope.get()
        )
    }
}
