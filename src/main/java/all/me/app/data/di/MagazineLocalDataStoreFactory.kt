/*
 * Koin definition that builds MagazineLocalDataStore with the IUserLocalDataStore resolved from
 * the same scope, so that type must be registered there too.
 */
package all.me.app.data.di

import all.me.app.data.repository.magazine.MagazineLocalDataStore
import all.me.app.data.repository.user.IUserLocalDataStore
import org.koin.core.scope.Scope

object MagazineLocalDataStoreFactory : Function2<Scope, org.koin.core.parameter.DefinitionParameters, MagazineLocalDataStore> {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.DefinitionParameters): MagazineLocalDataStore {
        return MagazineLocalDataStore(scope.get<IUserLocalDataStore>())
    }
}
