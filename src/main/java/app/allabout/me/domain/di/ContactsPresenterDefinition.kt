/*
 * Gives Koin a ContactsPresenter. The object's invoke takes a Scope and DefinitionParameters, so a
 * module can pass the object where a definition lambda is expected.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.users.contacts.ContactsPresenter
import all.me.app.domain.usecase.user.SyncMagazineContactsUseCase
import all.me.app.domain.usecase.user.LoadMagazineContactsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContactsPresenterDefinition : (Scope, DefinitionParameters) -> ContactsPresenter {

    /**
     * The arguments are positional: the sync use case fills the first constructor slot and the
     * load use case the second. Koin throws if either type has no binding.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            ContactsPresenter(scope.get<SyncMagazineContactsUseCase>(), scope.get<LoadMagazineContactsUseCase>())
}
