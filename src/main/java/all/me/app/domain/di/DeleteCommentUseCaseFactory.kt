/*
 * Supplies DeleteCommentUseCase as a Function2 object, so it fits wherever a (Scope,
 * DefinitionParameters) function is expected; the parameters argument is ignored.
 */
package all.me.app.domain.di

import all.me.app.data.repository.comment.CommentRepository
import all.me.app.domain.usecase.comments.DeleteCommentUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Produces a DeleteCommentUseCase, built from the scope's RxDataSource and CommentRepository on
 * every invocation.
 */
object DeleteCommentUseCaseFactory : Function2<Scope, DefinitionParameters, DeleteCommentUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): DeleteCommentUseCase {
        // RxDataSource is resolved first; if it has no definition, get throws and the repository
        // lookup never runs.
        val rxDataSource: RxDataSource = scope.get()
        val commentRepository = scope.get<CommentRepository>()
        return DeleteCommentUseCase(rxDataSource, commentRepository)
    }
}
