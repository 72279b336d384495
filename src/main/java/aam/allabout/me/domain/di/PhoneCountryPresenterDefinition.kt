/*
 * Builds the core-widget PhoneCountryPresenter from three scoped dependencies, fetching the first
 * one under the app's ScreenRouter type.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.mvp.ScreenRouter
import all.me.core.ui.widgets.phoneview.PhoneCountryPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PhoneCountryPresenterDefinition : Function2<Scope, DefinitionParameters, PhoneCountryPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PhoneCountryPresenter {
        // The explicit type argument overrides inference for the first argument, so a ScreenRouter
        // binding must exist; the other two arguments are still inferred from their parameters.
        return PhoneCountryPresenter(
            // looked up by the app's router type, passed as the core router
            scope.get<ScreenRouter>(),
            scope.get(),
            scope.get(),
        )
    }
}
