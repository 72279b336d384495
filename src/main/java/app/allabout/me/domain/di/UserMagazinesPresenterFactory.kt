/*
 * Builds a UserMagazinesPresenter from SyncUserMagazinesUseCase and LoadUserMagazinesUseCase, both
 * looked up by type in the Koin scope.
 */
package app.allabout.me.domain.di

import all.me.app.domain.usecase.magazine.LoadUserMagazinesUseCase
import all.me.app.domain.usecase.magazine.SyncUserMagazinesUseCase
import aam.allabout.me.presentation.ui.fragments.magazines.user.UserMagazinesPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserMagazinesPresenterFactory {
    fun create(scope: Scope, params: DefinitionParameters): UserMagazinesPresenter {

        val syncUserMagazinesUseCase = scope.get<SyncUserMagazinesUseCase>()
        // userMagazines holds a LoadUserMagazinesUseCase, not the UserMagazinesUseCase that
        // OwnMagazinesPresenterFactory uses, and it is passed second.
        val userMagazines = scope.get<LoadUserMagazinesUseCase>()


        return UserMagazinesPresenter(syncUserMagazinesUseCase, userMagazines)
    }
}
