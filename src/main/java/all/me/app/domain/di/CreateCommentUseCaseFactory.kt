/*
 * Supplies a CreateCommentUseCase to Koin: the scope provides an RxDataSource and a
 * CommentRepository, and a fresh use case is constructed from them on every invocation.
 */
package all.me.app.domain.di

import all.me.app.data.repository.comment.CommentRepository
import all.me.app.domain.usecase.comments.CreateCommentUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CreateCommentUseCaseFactory : Function2<Scope, DefinitionParameters, CreateCommentUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): CreateCommentUseCase {
        val rxDataSource: RxDataSource = scope.get()
        // This is the only factory here that resolves a CommentRepository; a missing definition
        // for it makes get throw.
        val commentRepository = scope.get<CommentRepository>()
        return CreateCommentUseCase(rxDataSource, commentRepository)
    }
}
