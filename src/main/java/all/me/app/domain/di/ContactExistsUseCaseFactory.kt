/*
 * Builds ContactExistsUseCase from two scope lookups typed by its constructor, ignoring the
 * parameters argument.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.contacts.ContactExistsUseCase

object ContactExistsUseCaseFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): ContactExistsUseCase {
        return ContactExistsUseCase(scope.get(), scope.get())
    }
}
