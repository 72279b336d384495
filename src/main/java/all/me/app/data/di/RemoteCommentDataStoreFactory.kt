/*
 * Koin definition function that builds RemoteCommentDataStoreImpl.
 */
package all.me.app.data.di

import all.me.app.data.repository.comment.RemoteCommentDataStoreImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object RemoteCommentDataStoreFactory : Function2<Scope, DefinitionParameters, RemoteCommentDataStoreImpl> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RemoteCommentDataStoreImpl{
        // Both dependencies are pulled from the scope by the types of the constructor parameters,
        // and either missing definition makes construction fail.
        return RemoteCommentDataStoreImpl(scope.get(),scope.get())
    }

}
