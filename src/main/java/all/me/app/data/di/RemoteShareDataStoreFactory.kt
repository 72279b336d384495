/*
 * Koin definition that gives RemoteShareDataStoreImpl the scope's ShareRepository as its
 * apiService.
 */
package all.me.app.data.di

import all.me.app.data.repository.share.RemoteShareDataStoreImpl
import all.me.app.net.share.ShareRepository
import org.koin.core.scope.Scope

object RemoteShareDataStoreFactory : Function2<Scope, org.koin.core.parameter.DefinitionParameters, RemoteShareDataStoreImpl> {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.DefinitionParameters): RemoteShareDataStoreImpl {
        return RemoteShareDataStoreImpl(apiService = scope.get<ShareRepository>())
    }
}
