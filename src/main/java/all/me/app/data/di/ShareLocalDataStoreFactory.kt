/*
 * Koin definition that builds ShareLocalDataStoreImpl from the scope's ChatStore, passed as
 * messagesLocalDataStore, and IUserLocalDataStore. Both must be resolvable in the same scope.
 */
package all.me.app.data.di

import all.me.app.data.repository.chat.ChatStore
import all.me.app.data.repository.share.ShareLocalDataStoreImpl
import all.me.app.data.repository.user.IUserLocalDataStore
import org.koin.core.scope.Scope

object ShareLocalDataStoreFactory : Function2<Scope, org.koin.core.parameter.DefinitionParameters, ShareLocalDataStoreImpl> {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.DefinitionParameters): ShareLocalDataStoreImpl {
        return ShareLocalDataStoreImpl(messagesLocalDataStore = scope.get<ChatStore>(), userLocalDataStore = scope.get<IUserLocalDataStore>())
    }
}
