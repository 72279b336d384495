/*
 * Builds a new MembersPresenter on each invoke. Its sync and load use cases are looked up by type
 * in the calling scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.users.members.MembersPresenter
import all.me.app.domain.usecase.user.SyncMagazineMembersUseCase
import all.me.app.domain.usecase.user.LoadMagazineMembersUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MembersPresenterDefinition : (Scope, DefinitionParameters) -> MembersPresenter {

    /**
     * The sync use case goes first and the load use case second. A missing binding for either type
     * makes get throw before the presenter exists.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            MembersPresenter(scope.get<SyncMagazineMembersUseCase>(), scope.get<LoadMagazineMembersUseCase>())
}
