/*
 * Koin definition that builds MagazineRepository from three dependencies resolved from the scope:
 * the magazine local and remote data stores and the user local data store.
 */
package all.me.app.data.di

import all.me.app.data.repository.magazine.IMagazineLocalDataStore
import all.me.app.data.repository.magazine.IMagazineRemoteDataStore
import all.me.app.data.repository.magazine.MagazineRepository
import all.me.app.data.repository.user.IUserLocalDataStore
import org.koin.core.scope.Scope

object MagazineRepositoryFactory : Function2<Scope, org.koin.core.parameter.DefinitionParameters, MagazineRepository> {
    /**
     * Dependencies are resolved by interface type, so whatever implementation is bound to each
     * interface is injected here.
     */
    override fun invoke(scope: Scope, params: org.koin.core.parameter.DefinitionParameters): MagazineRepository {
        return MagazineRepository(scope.get<IMagazineLocalDataStore>(), scope.get<IMagazineRemoteDataStore>(), scope.get<IUserLocalDataStore>())
    }
}
