package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.DeleteProductCommentUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DeleteProductCommentUseCaseFactory : (Scope, DefinitionParameters) -> DeleteProductCommentUseCase {
    /**
     * The explicit return type pins the result type, and the parameter holder is never read.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): DeleteProductCommentUseCase {
        return DeleteProductCommentUseCase(scope.get(), scope.get())
    }
}
