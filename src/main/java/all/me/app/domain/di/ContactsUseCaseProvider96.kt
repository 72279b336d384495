package all.me.app.domain.di

import all.me.app.domain.usecase.contacts.HasContactsUseCase

object ContactsUseCaseProvider96 {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): HasContactsUseCase {
        return HasContactsUseCase(scope.get(), scope.get())
    }
}
