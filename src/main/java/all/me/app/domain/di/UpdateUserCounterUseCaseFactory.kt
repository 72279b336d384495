/*
 * Builds an UpdateUserCounterUseCase with its no-argument constructor, resolving nothing from the
 * scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.user.UpdateUserCounterUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateUserCounterUseCaseFactory {
    fun create(s: Scope, params: DefinitionParameters): UpdateUserCounterUseCase {
        // Each call returns a new instance.
        return UpdateUserCounterUseCase()
    }
}
