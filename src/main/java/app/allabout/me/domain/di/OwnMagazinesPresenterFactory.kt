/*
 * Builds an OwnMagazinesPresenter from the page-sync use case for the user's magazines and
 * UserMagazinesUseCase, both resolved by type from the Koin scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.magazines.own.OwnMagazinesPresenter
import all.me.app.domain.usecase.magazine.SyncUserMagazinesPageUseCase
import all.me.app.domain.usecase.magazine.UserMagazinesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OwnMagazinesPresenterFactory {
    fun create(scope: Scope, params: DefinitionParameters): OwnMagazinesPresenter {

        val syncUserMagazinesPageUseCase = scope.get<SyncUserMagazinesPageUseCase>()

        val userMagazines = scope.get<UserMagazinesUseCase>()


        // The arguments are positional, with the sync use case first.
        return OwnMagazinesPresenter(
            syncUserMagazinesPageUseCase,
            userMagazines
        )
    }
}
