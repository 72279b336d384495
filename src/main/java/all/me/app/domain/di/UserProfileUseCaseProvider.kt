/*
 * Builds a UserProfileUseCase from two dependencies looked up in the given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.user.UserProfileUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provider for UserProfileUseCase dependency injection.
 */
object UserProfileUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): UserProfileUseCase {
        // The lookups run in constructor order, and each type is inferred from its parameter. A
        // missing definition throws.
        return UserProfileUseCase(
            scope.get(),
            scope.get()
        )
    }
}
