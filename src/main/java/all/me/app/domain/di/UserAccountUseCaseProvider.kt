/*
 * Builds a UserAccountUseCase from one dependency resolved out of the given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.user.UserAccountUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provider for UserAccountUseCase dependency injection.
 */
object UserAccountUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): UserAccountUseCase {
        // The requested type follows the constructor's single parameter type. Resolution throws if
        // it is unregistered.
        return UserAccountUseCase(
            scope.get()
        )
    }
}
