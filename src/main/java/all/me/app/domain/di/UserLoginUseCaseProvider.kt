/*
 * Builds a UserLoginUseCase from one value resolved from the given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.user.UserLoginUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provider for UserLoginUseCase dependency injection.
 */
object UserLoginUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): UserLoginUseCase {
        // The get infers its type from the constructor parameter, so that type must be defined in
        // the scope.
        return UserLoginUseCase(
            scope.get()
        )
    }
}
