/*
 * Creates a ConversationUseCase with a scheduler provider and a repository, both looked up in the
 * Koin scope passed to create.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.conversations.ConversationUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConversationUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): ConversationUseCase {
        return ConversationUseCase(
            schedulerProvider = scope.get(),
            repository = scope.get()
        )
    }
}
