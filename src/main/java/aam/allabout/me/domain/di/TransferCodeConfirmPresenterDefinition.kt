/*
 * Constructs a TransferCodeConfirmPresenter on every invoke and supplies both of its constructor
 * dependencies from the Koin scope.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.transfer.TransferCodeConfirmPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TransferCodeConfirmPresenterDefinition : Function2<Scope, DefinitionParameters, TransferCodeConfirmPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TransferCodeConfirmPresenter {
        // The two lookups infer their types from the constructor, so a missing definition for
        // either type makes this call fail.
        return TransferCodeConfirmPresenter(
            scope.get(),
            scope.get(),
        )
    }
}
