/*
 * Supplies Koin with a NearbyEventsPresenterImpl, which needs nothing from the scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.nearby_events.NearbyEventsPresenterImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NearbyEventsFragmentDefinition : (Scope, DefinitionParameters) -> NearbyEventsPresenterImpl {
    /**
     * Neither scope nor parameters is read, and every call constructs a fresh instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = NearbyEventsPresenterImpl()
}
