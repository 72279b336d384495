/*
 * Builds a CreateOrUpdatePostUseCase, resolving all three constructor dependencies from the Koin
 * scope by their inferred types.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.v2.CreateOrUpdatePostUseCase

object CreateOrUpdatePostUseCaseFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): CreateOrUpdatePostUseCase {
        return CreateOrUpdatePostUseCase(scope.get(), scope.get(), scope.get())
    }
}
