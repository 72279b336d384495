package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.users.action.UserActionContract
import app.allabout.me.presentation.ui.fragments.profile.ProfileTabsPresenter
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.domain.usecase.geo.FetchGeoPlace
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProfileFragmentDefinition : (Scope, DefinitionParameters) -> ProfileTabsPresenter {
    /**
     * Resolves another presenter, UserActionContract.Presenter, alongside three use
     * cases. Each needs a binding, and argument order must match the constructor.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ProfileTabsPresenter(
            scope.get<UserActionContract.Presenter>(),
            scope.get<UserDetailsUseCase>(),
            scope.get<SyncUserUseCase>(),
            scope.get<FetchGeoPlace>()
    )
}
