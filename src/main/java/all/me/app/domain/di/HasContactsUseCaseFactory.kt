/*
 * Builds a HasContactsUseCase, resolving both constructor dependencies from the Koin scope by
 * their inferred parameter types.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.contacts.HasContactsUseCase

object HasContactsUseCaseFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): HasContactsUseCase {
        return HasContactsUseCase(scope.get(), scope.get())
    }
}
