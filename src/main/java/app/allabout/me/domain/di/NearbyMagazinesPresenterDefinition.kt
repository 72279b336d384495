/*
 * Builds a NearbyMagazinesPresenter for Koin from two use cases. Both are resolved by type from
 * the scope passed to invoke.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.nearby_events.magazines.NearbyMagazinesPresenter
import all.me.app.domain.usecase.magazine.SyncNearbyMagazinesUseCase
import all.me.app.domain.usecase.magazine.LoadNearbyMagazinesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NearbyMagazinesPresenterDefinition : (Scope, DefinitionParameters) -> NearbyMagazinesPresenter {

    /**
     * The sync use case goes first and the load use case second. Koin throws if either type lacks
     * a binding in this scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = NearbyMagazinesPresenter(
            scope.get<SyncNearbyMagazinesUseCase>(),
            scope.get<LoadNearbyMagazinesUseCase>()
    )
}
