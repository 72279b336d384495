/*
 * Koin definition function that builds NewsRepositoryImpl.
 */
package all.me.app.data.di

import all.me.app.data.repository.news.NewsRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object NewsRepositoryFactory : Function2<Scope, DefinitionParameters, NewsRepositoryImpl> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): NewsRepositoryImpl{
        // Both arguments are positional scope lookups, and each get() resolves whatever type the
        // constructor declares at that position.
        return NewsRepositoryImpl(scope.get(), scope.get())
    }

}
