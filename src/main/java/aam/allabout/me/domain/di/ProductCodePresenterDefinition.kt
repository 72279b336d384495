/*
 * Constructs the product code confirmation presenter, imported here under the alias
 * ProductCodePresenter, with two dependencies from the Koin scope.
 */
package aam.allabout.me.domain.di

import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.product.ProductCodeConfirmPresenter as ProductCodePresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductCodePresenterDefinition : Function2<Scope, DefinitionParameters, ProductCodePresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductCodePresenter {
        // The alias only renames the class inside this file, and the object built is still a
        // ProductCodeConfirmPresenter.
        return ProductCodePresenter(
            scope.get(),
            scope.get(),
        )
    }
}
