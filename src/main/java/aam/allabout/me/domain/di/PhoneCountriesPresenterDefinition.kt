/*
 * Creates a PhoneCountriesPresenter and supplies its one constructor dependency from the Koin
 * scope.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.auth.countries.PhoneCountriesPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PhoneCountriesPresenterDefinition : Function2<Scope, DefinitionParameters, PhoneCountriesPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PhoneCountriesPresenter {
        // The lookup uses the constructor parameter's declared type, and it fails if the scope
        // holds no matching definition.
        return PhoneCountriesPresenter(
            scope.get(),
        )
    }
}
