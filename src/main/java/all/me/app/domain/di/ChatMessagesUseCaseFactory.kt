package all.me.app.domain.di

import all.me.app.domain.usecase.messages.LoadMessagesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition parameters are unused, so callers cannot supply LoadMessagesUseCase inputs through
 * them.
 */
object ChatMessagesUseCaseFactory: (Scope, DefinitionParameters) -> LoadMessagesUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = LoadMessagesUseCase(
        scope.get(),
        scope.get()
    )
}
