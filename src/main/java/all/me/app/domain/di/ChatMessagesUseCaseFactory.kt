package all.me.app.domain.di

import all.me.app.domain.usecase.messages.ChatMessagesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition parameters are unused, so callers cannot supply ChatMessagesUseCase inputs through
 * them.
 */
object ChatMessagesUseCaseFactory: (Scope, DefinitionParameters) -> ChatMessagesUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ChatMessagesUseCase(
        scope.get(),
        scope.get()
    )
}
