/*
 * Builds a ContactNamesUseCase, resolving both constructor dependencies from the Koin scope by
 * their inferred parameter types.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.contacts.ContactNamesUseCase

object ContactNamesUseCaseFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): ContactNamesUseCase {
        return ContactNamesUseCase(scope.get(), scope.get())
    }
}
