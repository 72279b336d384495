/*
 * Constructs ProductActionPresenterImpl from three dependencies fetched from the Koin scope, each
 * by its constructor parameter's type.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.showcase.action.ProductActionPresenterImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShowcaseActionsProvider {
    fun create(scope: Scope, params: DefinitionParameters): ProductActionPresenterImpl {
        return ProductActionPresenterImpl(scope.get(), scope.get(), scope.get())
    }
}
