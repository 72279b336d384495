/*
 * Creates a HintsPresenter whose app dependency is resolved from the Koin scope by its parameter
 * type.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.hints.HintsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HintsFragmentDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        HintsPresenter(
            app = scope.get()
        )
}
