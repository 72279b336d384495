/*
 * Builds a CreateProductCommentUseCase for Koin, resolving both of its constructor dependencies
 * from the scope passed in and ignoring the definition parameters.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.CreateProductCommentUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CreateProductCommentUseCaseFactory: (Scope, DefinitionParameters) -> CreateProductCommentUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CreateProductCommentUseCase(
        scope.get(),
        scope.get()
    )
}
