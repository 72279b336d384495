/*
 * Koin definition function that builds NewsRemoteDataStoreImpl.
 */
package all.me.app.data.di

import all.me.app.data.repository.news.NewsRemoteDataStoreImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object NewsRemoteDataStoreFactory : Function2<Scope, DefinitionParameters, NewsRemoteDataStoreImpl> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): NewsRemoteDataStoreImpl{
        // Its one constructor dependency is obtained from the scope by the parameter's type and
        // fails to resolve if that type is unregistered.
        return NewsRemoteDataStoreImpl(scope.get())
    }

}
