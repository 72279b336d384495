/*
 * Koin definition that creates a ReturnProductCodeConfirmPresenter and fills its two constructor
 * arguments from the scope.
 */
package aam.allabout.me.domain.di

import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.return_product.ReturnProductCodeConfirmPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReturnProductCodeConfirmPresenterDefinition : Function2<Scope, DefinitionParameters, ReturnProductCodeConfirmPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReturnProductCodeConfirmPresenter {
        // Each argument is resolved by the type of its parameter, so both types need a definition
        // that this scope can reach, or construction fails.
        return ReturnProductCodeConfirmPresenter(
            scope.get(),
            scope.get(),
        )
    }
}
