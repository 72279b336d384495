/*
 * Koin definition that builds UserLocalDataStore over the ChatStore resolved from the scope, the
 * same type ShareLocalDataStoreFactory also resolves.
 */
package all.me.app.data.di

import all.me.app.data.repository.chat.ChatStore
import all.me.app.data.repository.user.UserLocalDataStore
import org.koin.core.scope.Scope

object UserLocalDataStoreFactory : Function2<Scope, org.koin.core.parameter.DefinitionParameters, UserLocalDataStore> {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.DefinitionParameters): UserLocalDataStore {
        return UserLocalDataStore(scope.get<ChatStore>())
    }
}
