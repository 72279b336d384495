/*
 * Constructs ContactsListUseCase from two dependencies resolved in this scope; nothing from the
 * definition parameters is used.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.contacts.ContactsListUseCase

object ContactsListUseCaseFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): ContactsListUseCase {
        return ContactsListUseCase(scope.get(), scope.get())
    }
}
