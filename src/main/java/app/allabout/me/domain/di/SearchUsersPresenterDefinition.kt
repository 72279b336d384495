/*
 * Builds a SearchUsersPresenter for Koin from the user sync and search use cases held in the
 * scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.users.search.SearchUsersPresenter
import all.me.app.domain.usecase.user.SyncUsersUseCase
import all.me.app.domain.usecase.user.SearchUsersUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchUsersPresenterDefinition : (Scope, DefinitionParameters) -> SearchUsersPresenter {

    /**
     * The sync use case goes first and search second, matching the recipients definition. Either
     * missing binding makes get throw.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            SearchUsersPresenter(scope.get<SyncUsersUseCase>(), scope.get<SearchUsersUseCase>())
}
