/*
 * Builds a NearbyPeoplePresenter for Koin, resolving its nearby-users sync and load use cases by
 * type from the given scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.nearby_events.people.NearbyPeoplePresenter
import all.me.app.domain.usecase.user.SyncNearbyUsersUseCase
import all.me.app.domain.usecase.user.LoadNearbyUsersUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NearbyPeoplePresenterDefinition : (Scope, DefinitionParameters) -> NearbyPeoplePresenter {

    /**
     * Argument order is positional: sync first, then load. Resolution fails with a Koin exception
     * if either binding is absent.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = NearbyPeoplePresenter(
            scope.get<SyncNearbyUsersUseCase>(),
            scope.get<LoadNearbyUsersUseCase>()
    )
}
