/*
 * Builds SyncCommentsUseCase from a single CommentRepository resolved from the scope. It takes no
 * RxDataSource, and params is unused.
 */
package all.me.app.domain.di

import all.me.app.data.repository.comment.CommentRepository
import all.me.app.domain.usecase.comments.SyncCommentsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncCommentsUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): SyncCommentsUseCase {
    return SyncCommentsUseCase(scope.get<CommentRepository>())
        }
    }
