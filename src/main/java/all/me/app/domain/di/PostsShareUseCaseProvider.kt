package all.me.app.domain.di

import all.me.app.domain.usecase.posts.share.PostsShareUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provider for PostsShareUseCase dependency injection.
 */
object PostsShareUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): PostsShareUseCase {
        // Each get() infers its binding from the constructor parameter in that position.
        return PostsShareUseCase(
            scope.get(),
            scope.get()
        )
    }
}
