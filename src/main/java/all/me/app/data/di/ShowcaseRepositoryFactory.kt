/*
 * Koin definition function that builds ShowcaseRepository from five scope lookups.
 */
package all.me.app.data.di

import all.me.app.data.repository.showcase.ShowcaseRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object ShowcaseRepositoryFactory : Function2<Scope, DefinitionParameters, ShowcaseRepository> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ShowcaseRepository{
        // Named arguments bind each get() to one parameter, so each lookup takes its type from
        // that parameter and its position does not matter; every one of the five types must be
        // resolvable in this scope, or construction fails.
        return ShowcaseRepository(
            localDataStore = scope.get(),
            remoteDataStore = scope.get(),
            userRepository = scope.get(),
            transactionRepository = scope.get(),
            app = scope.get()
        )
    }

}
