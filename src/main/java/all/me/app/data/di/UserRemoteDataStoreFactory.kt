/*
 * Koin definition that builds UserRemoteDataStore around whichever SocketManager the scope
 * provides.
 */
package all.me.app.data.di

import all.me.app.data.repository.user.UserRemoteDataStore
import all.me.app.net.socket.SocketManager
import org.koin.core.scope.Scope

object UserRemoteDataStoreFactory : Function2<Scope, org.koin.core.parameter.DefinitionParameters, UserRemoteDataStore> {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.DefinitionParameters): UserRemoteDataStore {
        return UserRemoteDataStore(scope.get<SocketManager>())
    }
}
