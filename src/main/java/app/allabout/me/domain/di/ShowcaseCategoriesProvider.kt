/*
 * Builds CategoriesPresenterImpl from two dependencies resolved in the Koin scope by the types of
 * its constructor parameters.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.showcase.categories.CategoriesPresenterImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShowcaseCategoriesProvider {
    fun create(scope: Scope, params: DefinitionParameters): CategoriesPresenterImpl {
        return CategoriesPresenterImpl(scope.get(), scope.get())
    }
}
