/*
 * Builds a CommentsListUseCase, resolving both constructor dependencies from the Koin scope by
 * their inferred parameter types.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.comments.CommentsListUseCase

object CommentsListUseCaseFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): CommentsListUseCase {
        return CommentsListUseCase(scope.get(), scope.get())
    }
}
