package all.me.app.domain.di

import all.me.app.domain.usecase.user.UserContextUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserContextUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): UserContextUseCase {
        // Untyped lookups resolve by constructor parameter type; a missing binding throws.
        return UserContextUseCase(
            scope.get(),
            scope.get()
        )
    }
}
