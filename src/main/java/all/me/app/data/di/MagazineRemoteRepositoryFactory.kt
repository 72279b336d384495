/*
 * Koin definition that creates a new MagazineRemoteRepository on every call and resolves nothing
 * from the scope.
 */
package all.me.app.data.di

import all.me.app.data.repository.magazine.MagazineRemoteRepository
import org.koin.core.scope.Scope

object MagazineRemoteRepositoryFactory : Function2<Scope, org.koin.core.parameter.DefinitionParameters, MagazineRemoteRepository> {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.DefinitionParameters): MagazineRemoteRepository {
        return MagazineRemoteRepository()
    }
}
