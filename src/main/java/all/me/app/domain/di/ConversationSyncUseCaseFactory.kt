/*
 * Builds a SyncConversationInfoUseCase from a Koin scope, resolving its scheduler provider and app
 * repository there.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.conversations.SyncConversationInfoUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConversationSyncUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): SyncConversationInfoUseCase {
        // Each scope.get() call infers the type to resolve from the matching constructor
        // parameter.
        return SyncConversationInfoUseCase(
            schedulerProvider = scope.get(),
            mAppRepository = scope.get()
        )
    }
}
