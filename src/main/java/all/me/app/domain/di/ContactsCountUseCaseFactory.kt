/*
 * Returns a new ContactsCountUseCase from two Koin lookups; a missing definition throws before
 * construction.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.contacts.ContactsCountUseCase

object ContactsCountUseCaseFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): ContactsCountUseCase {
        return ContactsCountUseCase(scope.get(), scope.get())
    }
}
