/*
 * Builds a SyncContactsUseCase from its single constructor dependency, resolved from the Koin
 * scope by type.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.contacts.SyncContactsUseCase

object SyncContactsUseCaseFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): SyncContactsUseCase {
        return SyncContactsUseCase(scope.get())
    }
}
