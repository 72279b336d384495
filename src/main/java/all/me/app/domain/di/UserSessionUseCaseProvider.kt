/*
 * Builds a UserSessionUseCase from two values resolved out of the given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.user.UserSessionUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provider for UserSessionUseCase dependency injection.
 */
object UserSessionUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): UserSessionUseCase {
        // Each untyped get takes its type from the matching constructor parameter. Both types must
        // be registered in the scope.
        return UserSessionUseCase(
            scope.get(),
            scope.get()
        )
    }
}
