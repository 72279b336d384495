/*
 * Koin definition function that builds NewsLocalDataStoreImpl.
 */
package all.me.app.data.di

import all.me.app.data.repository.news.NewsLocalDataStoreImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object NewsLocalDataStoreFactory : Function2<Scope, DefinitionParameters, NewsLocalDataStoreImpl> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): NewsLocalDataStoreImpl{
        // Two positional scope lookups, each typed by the matching constructor parameter; both
        // types must be resolvable in this scope, or construction fails.
        return NewsLocalDataStoreImpl(scope.get(),scope.get())
    }

}
