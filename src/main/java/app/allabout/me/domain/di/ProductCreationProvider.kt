/*
 * Builds CreateProductPresenter with its single dependency, resolved from the Koin scope by the
 * constructor parameter's type.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.showcase.product_creation.CreateProductPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductCreationProvider {
    fun create(scope: Scope, params: DefinitionParameters): CreateProductPresenter {
        return CreateProductPresenter(scope.get())
    }
}
