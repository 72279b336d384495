/*
 * Creates ContactListExistsUseCase; each scope.get() takes its type from the matching constructor
 * parameter, leaving parameters unread.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.contacts.ContactListExistsUseCase

object ContactListExistsUseCaseFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): ContactListExistsUseCase {
        return ContactListExistsUseCase(scope.get(), scope.get())
    }
}
