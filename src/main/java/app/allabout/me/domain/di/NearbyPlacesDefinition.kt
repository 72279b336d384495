/*
 * Builds a NearbyPlacesPresenter for Koin from three geo use cases, GetNearbyPlaces,
 * GetLastConsultedPlaces and SearchPlaces, each resolved by type from the calling scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.widgets.my_location.nearby_places_mvp.NearbyPlacesPresenter
import all.me.app.domain.usecase.geo.GetLastConsultedPlaces
import all.me.app.domain.usecase.geo.GetNearbyPlaces
import all.me.app.domain.usecase.geo.SearchPlaces
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NearbyPlacesDefinition : Function2<Scope, DefinitionParameters, NearbyPlacesPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NearbyPlacesPresenter {

        // All three must be resolvable in this scope; the first one missing stops construction
        // with a Koin resolution error.
        return NearbyPlacesPresenter(
                getNearbyPlacesUseCase = scope.get<GetNearbyPlaces>(),
                lastConsumedPlacesUseCase = scope.get<GetLastConsultedPlaces>(),
                searchPlacesUseCase = scope.get<SearchPlaces>()
        )
    }
}
