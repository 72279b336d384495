/*
 * Koin definition that builds ShareRepositoryImpl from the local and remote share data stores.
 * They are resolved by the interface types ShareLocalDataStore and ShareRemoteDataStore, so
 * bindings under those interfaces are required.
 */
package all.me.app.data.di

import all.me.app.data.repository.share.ShareLocalDataStore
import all.me.app.data.repository.share.ShareRemoteDataStore
import all.me.app.data.repository.share.ShareRepositoryImpl
import org.koin.core.scope.Scope

object ShareRepositoryFactory : Function2<Scope, org.koin.core.parameter.DefinitionParameters, ShareRepositoryImpl> {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.DefinitionParameters): ShareRepositoryImpl {
        return ShareRepositoryImpl(localDataStore = scope.get<ShareLocalDataStore>(), remoteDataStore = scope.get<ShareRemoteDataStore>())
    }
}
