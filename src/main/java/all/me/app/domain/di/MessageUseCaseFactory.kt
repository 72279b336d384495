package all.me.app.domain.di

import all.me.app.domain.usecase.messages.MessageUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MessageUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): MessageUseCase {
        // Both arguments resolve by type from the scope that Koin passes in.
        return MessageUseCase(
            schedulerProvider = scope.get(),
            repository = scope.get()
        )
    }
}
