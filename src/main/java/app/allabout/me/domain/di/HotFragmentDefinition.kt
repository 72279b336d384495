/*
 * Creates a HotPresenterImpl with no constructor arguments, so nothing is resolved from the scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.hot.HotPresenterImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HotFragmentDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        HotPresenterImpl()
}
