/*
 * Builds a NearbyPublicationsPresenter for Koin from two post use cases resolved by type from the
 * scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.nearby_events.nearby_publications.NearbyPublicationsPresenter
import all.me.app.domain.usecase.nearby.NearbyPostsUseCase
import all.me.app.domain.usecase.nearby.SyncNearbyPostsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NearbyPublicationsPresenterDefinition : (Scope, DefinitionParameters) -> NearbyPublicationsPresenter {

    /**
     * Here the posts use case is passed first and the sync use case second. That is the reverse of
     * the sync-then-load order in the nearby magazines and people definitions.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = NearbyPublicationsPresenter(
            scope.get<NearbyPostsUseCase>(),
            scope.get<SyncNearbyPostsUseCase>()
    )
}
