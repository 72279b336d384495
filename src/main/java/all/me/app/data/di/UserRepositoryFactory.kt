/*
 * Koin definition function that builds UserRepository from three scope lookups.
 */
package all.me.app.data.di

import all.me.app.data.repository.user.UserRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object UserRepositoryFactory : Function2<Scope, DefinitionParameters, UserRepository> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): UserRepository{
        // Arguments are positional, so each get() resolves the type the constructor declares at
        // that position, and reordering those parameters changes what each one fetches.
        return UserRepository(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

}
