/*
 * Builds a ConversationMessageUseCase from two values resolved out of the given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.conversations.ConversationMessageUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provider for ConversationMessageUseCase dependency injection.
 */
object ConversationsMessageUseCaseProvider {

    fun create(scope: Scope, params: DefinitionParameters): ConversationMessageUseCase {
        // Each untyped get takes its type from the matching constructor parameter, in order.
        return ConversationMessageUseCase(
            scope.get(),
            scope.get()
        )
    }
}
