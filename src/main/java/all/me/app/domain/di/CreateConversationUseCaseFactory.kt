/*
 * Supplies Koin with a CreateConversationUseCase whose scheduler provider and repository are
 * fetched from the caller's scope on each call.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.conversations.CreateConversationUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateConversationUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): CreateConversationUseCase {
        return CreateConversationUseCase(
            schedulerProvider = scope.get(),
            repository = scope.get()
        )
    }
}
