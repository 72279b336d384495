/*
 * Builds a NewAdConfigPresenter whose only dependency, the LocationRepository declared in
 * CreateAdConfigContract, comes from the Koin scope.
 */
package app.allabout.me.domain.di

import app.allabout.me.presentation.ui.fragments.create_ad.config.CreateAdConfigContract.LocationRepository
import app.allabout.me.presentation.ui.fragments.create_ad.config.NewAdConfigPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CreateAdConfigFactory {

    fun create(scope: Scope, params: DefinitionParameters): NewAdConfigPresenter {

        // The type is the contract's nested interface, so the scope needs a definition bound to
        // exactly that type.
        val locationRepository = scope.get<LocationRepository>()

        return NewAdConfigPresenter(locationRepository)
    }

}
