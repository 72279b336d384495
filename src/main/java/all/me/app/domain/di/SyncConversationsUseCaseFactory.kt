/*
 * Creates a SyncConversationsUseCase, passing it the app repository that the supplied Koin scope
 * resolves by type.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.conversations.SyncConversationsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SyncConversationsUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): SyncConversationsUseCase {
        return SyncConversationsUseCase(mAppRepository = scope.get())
    }
}
