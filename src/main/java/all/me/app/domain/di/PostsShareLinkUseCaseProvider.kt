package all.me.app.domain.di

import all.me.app.domain.usecase.posts.share.PostsShareLinkUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provider for PostsShareLinkUseCase dependency injection.
 */
object PostsShareLinkUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): PostsShareLinkUseCase {
        // The single dependency resolves by the constructor's parameter type from this scope.
        return PostsShareLinkUseCase(
            scope.get()
        )
    }
}
