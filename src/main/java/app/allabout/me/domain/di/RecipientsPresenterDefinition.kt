/*
 * Builds a RecipientsPresenter for Koin from a user sync use case and a user search use case
 * resolved from the scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.users.recipients.RecipientsPresenter
import all.me.app.domain.usecase.user.SyncUsersUseCase
import all.me.app.domain.usecase.user.SearchUsersUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RecipientsPresenterDefinition : (Scope, DefinitionParameters) -> RecipientsPresenter {

    /**
     * The pair of types, in this order, is the same one the SearchUsersPresenter definition
     * resolves.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            RecipientsPresenter(scope.get<SyncUsersUseCase>(), scope.get<SearchUsersUseCase>())
}
