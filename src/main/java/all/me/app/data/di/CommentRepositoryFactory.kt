/*
 * Koin definition function that builds CommentRepositoryImpl from two scope lookups.
 */
package all.me.app.data.di

import all.me.app.data.repository.comment.CommentRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object CommentRepositoryFactory : Function2<Scope, DefinitionParameters, CommentRepositoryImpl> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): CommentRepositoryImpl{
        // Each get() infers its type from the constructor parameter in the same position, so both
        // dependencies must already be defined.
        return CommentRepositoryImpl(scope.get(),scope.get())
    }

}
