/*
 * Creates a BusinessProfilePresenter whose mModel is resolved from the Koin scope by its declared
 * parameter type.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.settings.business_profile.BusinessProfilePresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BusinessProfileFragmentDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        BusinessProfilePresenter(
            mModel = scope.get()
        )
}
